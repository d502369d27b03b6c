/*
 * Checks MinGanCi's filter: isMinGan matches through pinyin syllables and ignores case, while
 * mingan masks matches and returns null when there is nothing to change, which ends the repeated
 * filtering from EditInterface.
 */
package com.evdevel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MinGanCiTest {

	@Test
	public void chineseTextIsMatchedThroughPinyinAndMasked() {
		assertTrue(MinGanCi.isMinGan("我练法轮功"));
		String masked = MinGanCi.mingan("我练法轮功");
		// Three matched characters become three asterisks, and the same happens with the three
		// typed letters in "ni tmd a".
		assertEquals("我练***", masked);
		// EditInterface sets the filtered text back, which runs the filter again: it must stop.
		assertNull(MinGanCi.mingan(masked));
	}

	@Test
	public void typedPinyinAndCaseAreMatched() {
		assertTrue(MinGanCi.isMinGan("TMD"));
		assertEquals("ni *** a", MinGanCi.mingan("ni tmd a"));
	}

	@Test
	public void cleanTextPassesUnchanged() {
		assertFalse(MinGanCi.isMinGan("你好，一起去比赛吧"));
		assertNull(MinGanCi.mingan("你好，一起去比赛吧"));
		// Null is the answer for both clean text and empty text.
		assertNull(MinGanCi.mingan(""));
	}

	@Test
	public void wordsMatchOnlyFromASyllableStart() {
		// "TAM" is listed; 他们 is "ta men", so no syllable starts "tam".
		assertFalse(MinGanCi.isMinGan("他们"));
		assertFalse(MinGanCi.isMinGan("xfalun"));
		// isMinGan2 checks the pinyin without spaces or syllable limits.
		assertTrue(MinGanCi.isMinGan2("xfalun"));
		assertTrue(MinGanCi.isMinGan2("法轮"));
		assertFalse(MinGanCi.isMinGan2("比赛"));
	}
}
