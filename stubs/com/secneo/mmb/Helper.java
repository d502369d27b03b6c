// Stand-in for the SecNeo packer hook (not on any package registry). The real one unpacks protected
// code through native libraries; the classes here are not packed, so there is nothing to do.
package com.secneo.mmb;

import android.content.Context;

public class Helper {
	public static void install(Context context) {
	}
}
