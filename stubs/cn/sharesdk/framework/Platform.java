// Stand-in for ShareSDK's Platform (not served): a share target; share() checks the fields the target needs and reports the outcome to the listener from a worker thread, as the SDK does. No social network is reached.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final String[] required;
	private PlatformActionListener listener;

	protected Platform(String name, String... required) {
		this.name = name;
		this.required = required;
	}

	public String getName() {
		return name;
	}

	/** Chooses between the platform's own client and its web page; this stand-in has neither. */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(final ShareParams params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String missing = null;
				for (String field : required) {
					if (params == null || params.get(field) == null || params.get(field).isEmpty()) {
						missing = field;
						break;
					}
				}
				if (listener == null) {
					return;
				}
				if (missing != null) {
					listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException(name + ": " + missing + " is required"));
				} else {
					ShareSDK.shared.add(params);
					HashMap<String, Object> result = new HashMap<String, Object>(params.values);
					result.put("platform", name);
					listener.onComplete(Platform.this, ACTION_SHARE, result);
				}
			}
		}).start();
	}

	/** The fields of one share, by ShareSDK's field names. */
	public static class ShareParams {
		final HashMap<String, String> values = new HashMap<String, String>();
		private int shareType;

		public String get(String field) {
			return values.get(field);
		}

		public void setShareType(int type) {
			shareType = type;
		}

		public void setAddress(String value) {
			values.put("address", value);
		}

		public void setTitle(String value) {
			values.put("title", value);
		}

		public void setTitleUrl(String value) {
			values.put("titleUrl", value);
		}

		public void setText(String value) {
			values.put("text", value);
		}

		public void setImagePath(String value) {
			values.put("imagePath", value);
		}

		public void setImageUrl(String value) {
			values.put("imageUrl", value);
		}

		public void setUrl(String value) {
			values.put("url", value);
		}

		public void setFilePath(String value) {
			values.put("filePath", value);
		}

		public void setComment(String value) {
			values.put("comment", value);
		}

		public void setSite(String value) {
			values.put("site", value);
		}

		public void setSiteUrl(String value) {
			values.put("siteUrl", value);
		}

		public void setVenueName(String value) {
			values.put("venueName", value);
		}

		public void setVenueDescription(String value) {
			values.put("venueDescription", value);
		}
	}
}
