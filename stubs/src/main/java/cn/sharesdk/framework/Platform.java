// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): there is no sharing service here; only the
// share parameters the app's customize callbacks set.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public abstract class Platform {

	public static class ShareParams {
		private String text;
		private String title;
		private String titleUrl;
		private Bitmap imageData;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
