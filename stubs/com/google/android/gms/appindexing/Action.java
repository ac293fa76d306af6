// Stand-in for com.google.android.gms.appindexing.Action (Google Play services app indexing,
// not served by Maven Central): holds the described view; nothing is reported anywhere.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {
	public static final String TYPE_VIEW = "http://schema.org/ViewAction";

	public final String type;
	public final String name;
	public final Uri webUrl;
	public final Uri appUri;

	private Action(String type, String name, Uri webUrl, Uri appUri) {
		this.type = type;
		this.name = name;
		this.webUrl = webUrl;
		this.appUri = appUri;
	}

	public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
		return new Action(type, name, webUrl, appUri);
	}
}
