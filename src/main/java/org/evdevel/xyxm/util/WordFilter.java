/*
 * Masks sensitive words in a text. It reads a word list line by line, builds one regular
 * expression per word and turns each matched character into an asterisk, while symbols placed
 * between those characters stay in place.
 */
package org.evdevel.xyxm.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 简单的敏感词过滤器，从词库文件逐行读取敏感词，把文本中匹配到的字替换成*
 */
public class WordFilter {

	public WordFilter() {
		
	}

	/**
	 * 把text中的敏感词逐字替换成*.
	 * 
	 * @param text
	 * @return
	 */
	public static String filter(String text) {
		// If this file cannot be opened or read, the exception is caught and the text comes back
		// with whatever was masked so far.
		File wordsFile = new File("D:\\敏感词.txt");
		FileInputStream fis = null;
		BufferedReader in = null;
		try {
			fis  = new FileInputStream(wordsFile);
			in = new BufferedReader(new InputStreamReader(fis, "utf-8"));
			String word = null;
			while ((word = in.readLine()) != null) {
				String patterString = "";
				for (int i = 0; i < word.length(); ++i) {
					// For the word ab the pattern is (a)[...]*(b)[...]*, where each character is
					// its own capturing group, so groupCount equals the word length.
					patterString += "(" + word.charAt(i) + ")"
							+ "[\\s_\\\\0-9a-zA-Z?+*=,.!#@%^&\\-，。？、：；（）]*";
				}
				Pattern pattern = Pattern.compile(patterString);
				Matcher matcher = pattern.matcher(text);

				while (matcher.find()) {// 敏感词的字之间允许夹杂符号，匹配到的每个字替换成*
					// Each group covers one character and gets one asterisk, so the length and
					// offsets stay the same even though the matcher still scans the string it was
					// created on.
					for (int ix = 1; ix <= matcher.groupCount(); ++ix) {
						text = replace(text, matcher.start(ix), matcher.end(ix),
								"*");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in!=null) {
					in.close();
				}
				if (fis!=null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text;
	}

	/**
	 * 测试方法
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		WordFilter wordFilter = new WordFilter();
		System.out.println(wordFilter.filter("法*功11"));
	}

	public static String replace(String text, int start, int end,
			String replaceWord) {
		String p1 = text.substring(0, start);
		String p2 = text.substring(end);
		return p1 + replaceWord + p2;
	}

}
