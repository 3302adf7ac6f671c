/*
 * Parcelable holder for a push message's title and body, carried from the messaging service to the
 * broadcast receiver as an intent extra. Reading the title falls back to the app name string from
 * resources when the stored title is null or empty. The body is returned exactly as stored,
 * including null.
 */
package com.syrelia.mode.fcm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.syrelia.mode.AppContext;
import com.syrelia.mode.R;

public class PushNotification implements Parcelable {

	private String title;

	private String body;

	public PushNotification(String title, String body) {
		this.title = title;
		this.body = body;
	}

	public String getTitle() {
		return TextUtils.isEmpty(title) ? AppContext.getStringFromRes(R.string.app_name) : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Title is written before body, and the Parcel constructor below must read them back in
		// that same order.
		dest.writeString(this.title);
		dest.writeString(this.body);
	}

	public PushNotification() {
	}

	protected PushNotification(Parcel in) {
		this.title = in.readString();
		this.body = in.readString();
	}

	public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {
		@Override
		public PushNotification createFromParcel(Parcel source) {
			return new PushNotification(source);
		}

		@Override
		public PushNotification[] newArray(int size) {
			return new PushNotification[size];
		}
	};
}
