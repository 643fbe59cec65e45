// Stand-in for Firebase's com.google.firebase.FirebaseApp (firebase-common), which is not served here. Kept small.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

	private static FirebaseApp instance;

	private FirebaseApp() {
	}

	public static FirebaseApp initializeApp(Context context) {
		if (instance == null) {
			instance = new FirebaseApp();
		}
		return instance;
	}
}
