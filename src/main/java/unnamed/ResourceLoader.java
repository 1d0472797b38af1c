package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class ResourceLoader {

	// Permits of the counting semaphore that limits concurrent connections
	public static int initialPermits = 1;
	private HttpConnection connection = null;
	/**
	 * Free permits; copied from initialPermits once when the class initializes, so later changes
	 * to initialPermits don't affect it.
	 */
	public static int permits = initialPermits;
	/**
	 * Monitor guarding permits; threads blocked in acquirePermit wait on it, and releasePermit
	 * wakes one of them.
	 */
	public static Object lock = new Object();

	public byte[] fetchBytes(String document) {
		byte[] resourceBytes = null;
		if (document != null && !document.equals("")) {
			if (document.startsWith("res://")) {
				InputStream is = openResource(null, document);
				if (is != null) {
					ByteArrayOutputStream bas = new ByteArrayOutputStream();
					int i = -1;
					try {
						while ((i = is.read()) != -1) {
							bas.write(i);
						}
						resourceBytes = bas.toByteArray();
						is.close();
					} catch (IOException ioe) {
					}
				}
			} else {
				HttpConnection c = null;
				DataInputStream in = null;
				try {
					c = openConnection(document);
					in = c.openDataInputStream();
					int rc = c.getResponseCode();
					if (rc == HttpConnection.HTTP_OK) {
						// getLength returns -1 when the length is unknown. A known positive length
						// is read with one readFully; otherwise bytes are copied one at a time
						// until end of stream.
						if ((int) c.getLength() > 0) {
							resourceBytes = new byte[(int) c.getLength()];
							in.readFully(resourceBytes);
						} else {
							ByteArrayOutputStream bas = new ByteArrayOutputStream();
							int i = -1;
							while ((i = in.read()) != -1) {
								bas.write(i);
							}
							resourceBytes = bas.toByteArray();
						}
					}
				} catch (Exception e) {
					// A body cut off before its declared length is no body.
					resourceBytes = null;
				} catch (Error e) {
					e.printStackTrace();
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						if (c != null) {
							c.close();
						}
					} catch (Exception e2) {
					} finally {
						// Runs even when closing fails, so the permit taken in openConnection
						// returns to the pool.
						releasePermit(document);
					}
				}
			}
		}
		return resourceBytes;
	}

	/**
	 * Shows the dialog session's indicator, loads the document on a new thread and then hides the
	 * indicator; any exception ends the thread silently.
	 */
	public void loadAsync(final String doc) {
		Thread loader = new Thread() {
			public void run() {
				try {
					ServiceRegistry.getInstance().getAppController()
							.getDialogSession().show();
					ResourceLoader.this.loadDocument(doc);
					// While isPlayerScreenAt(-1) holds, the indicator stays visible 500 ms longer.
					if (WindowManager.getInstance().isPlayerScreenAt(-1)) {
						Thread.sleep(500);
					}
					ServiceRegistry.getInstance().getAppController()
							.getDialogSession().hide();
				} catch (Exception e) {
				}
			}
		};
		loader.start();
	}

	/*
	 * Loads and parses a document. Blocks until the document is completely
	 * loaded.
	 */
	public boolean loadDocument(String document) {
		boolean result = true;
		if (document == null) {
			result = false;
		} else if (document.equals("")) {
			result = false;
		} else if (document.startsWith("res://")) {
			InputStream is = openResource("/userdialogs", document);
			ContentParser.createParser(is).onParsed();
			try {
				is.close();
			} catch (IOException e) {
			}
		} else {
			HttpConnection c = null;
			InputStream in = null;
			ContentParser p = null;
			try {
				ClientConfig cc = ServiceRegistry.getInstance().getSession()
						.getSettings();
				if ("2.0".equals(cc.getVersion()) == false
						&& document.indexOf("UID") == -1
						&& cc.getUid() != null) {
					if (document.indexOf("?") != -1) {
						document += "&UID=" + cc.getUid();
					} else {
						document += "?UID=" + cc.getUid();
					}
				}
				c = openConnection(document);
				in = c.openInputStream();
				int rc = c.getResponseCode();
				if (rc == HttpConnection.HTTP_OK) {
					// Only a 200 response yields a parser; otherwise p stays null and the finally
					// block reports false.
					p = ContentParser.createParser(in);
				}
			} catch (Exception e3) {
				result = false;
			} catch (Error e) {
				e.printStackTrace();
				result = false;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (c != null) {
						c.close();
					}
				} catch (Exception e) {
					result = false;
				} finally {
					// onParsed runs only after the stream and connection are closed and the permit
					// is returned.
					releasePermit(document);
					if (p != null) {
						p.onParsed();
					} else {
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Appends UID even if the URL already has one. The connection bypasses openConnection, so no
	 * permit is taken and no User-Agent or extra headers are sent. The connection is kept in field
	 * connection.
	 */
	public void loadInto(String document, ContentParser p) {
		String doc = document;
		ClientConfig cc = ServiceRegistry.getInstance().getSession()
				.getSettings();
		if ("2.0".equals(cc.getVersion()) == false
				&& cc.getUid() != null) {
			if (doc.indexOf("?") != -1) {
				doc = doc + "&UID=" + cc.getUid();
			} else {
				doc = doc + "?UID=" + cc.getUid();
			}
		}
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(doc);
			connection.setRequestMethod("GET");
			in = connection.openInputStream();
			int rc = connection.getResponseCode();
			if (rc == HttpConnection.HTTP_OK) {
				// On a non-200 response the parser is never handed the stream, and nothing is
				// reported.
				p.parseStream(in);
			}
		} catch (Exception e) {
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same as loadAsync but without the indicator; the boolean result is discarded.
	 */
	public void loadAsyncQuietly(final String doc) {
		Thread loader = new Thread() {
			public void run() {
				try {
					ResourceLoader.this.loadDocument(doc);
				} catch (Exception e) {
				}
			}
		};
		loader.start();
	}

	/*
	 * Loads and parses a document. Blocks until the document is completely
	 * loaded. Shows the internet connection error on failure.
	 */
	public boolean loadOrShowError(String document) {
		boolean result = true;
		if (document != null && document.startsWith("res://")) {
			InputStream is = null;
			String resourcePath = "";
			try {
				resourcePath = "/userdialogs/" + document.substring(6);
				is = getClass().getResourceAsStream(resourcePath);
				ContentParser.createParser(is);
				is.close();
			} catch (Exception e2) {
			}
		} else {
			HttpConnection c = null;
			InputStream in = null;
			ContentParser p = null;
			try {
				c = openConnection(document);
				in = c.openInputStream();
				int rc = c.getResponseCode();
				if (rc == HttpConnection.HTTP_OK) {
					p = ContentParser.createParser(in);
				} else {
					throw new IOException("Not received HTTP OKEY");
				}
			} catch (IOException e) {
				result = false;
				ServiceRegistry.getInstance().getAppController()
						.getDialogSession().reset();
				ContentParser.createParser(getClass()
						.getResourceAsStream(
								"/userdialogs/error_internet_connect.xml"))
						.onParsed();
				if (ServiceRegistry.getInstance().getChannelPlayer() != null) {
					ServiceRegistry.getInstance().getChannelPlayer().refreshDisplay();
				}
			} catch (RuntimeException e3) {
				result = false;
				ServiceRegistry.getInstance().getAppController()
						.getDialogSession().reset();
				ContentParser.createParser(getClass()
						.getResourceAsStream(
								"/userdialogs/error_internet_connect.xml"))
						.onParsed();
				if (ServiceRegistry.getInstance().getChannelPlayer() != null) {
					ServiceRegistry.getInstance().getChannelPlayer().refreshDisplay();
				}
			} catch (Exception e) {

			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (c != null) {
						c.close();
					}
				} catch (Exception e) {
				} finally {
					releasePermit(document);
					if (p != null) {
						p.onParsed();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Blocks until a permit is free, then opens a GET connection with the configured User-Agent
	 * (when non-null) and each extra header from the settings. The caller owns the permit and must
	 * call releasePermit once, as the three callers do in finally.
	 */
	private HttpConnection openConnection(String url) throws IOException {
		acquirePermit(url);
		AppState session = ServiceRegistry.getInstance().getSession();
		String userAgent = session.getSettings().getUserAgent();
		HttpConnection c = (HttpConnection) Connector.open(url);
		c.setRequestMethod(HttpConnection.GET);
		if (userAgent != null) {
			c.setRequestProperty("User-Agent", userAgent);
		}
		// Additional HTTP headers from the settings
		Hashtable<String, String> extraHeaders = ServiceRegistry.getInstance()
				.getSession().getSettings().getExtraHeaders();
		if (extraHeaders != null) {
			Enumeration<String> keys = extraHeaders.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				c.setRequestProperty(key, extraHeaders.get(key));
			}
		}
		return c;
	}

	private InputStream openResource(String dir, String document) {
		String resourcePath = (dir == null ? "" : dir) + "/"
				+ document.substring(6);
		return getClass().getResourceAsStream(resourcePath);
	}

	private static void releasePermit(String url) {
		synchronized (lock) {
			permits++;
			lock.notify();
		}
	}

	/**
	 * The loop re-checks after each wake because another thread may take the freed permit first,
	 * and an interrupt is ignored so the wait resumes. With one permit, a second caller blocks
	 * until the first one releases.
	 */
	private static void acquirePermit(String url) {
		synchronized (lock) {
			while (getPermits() <= 0) {
				try {
					lock.wait();
				} catch (InterruptedException ex) {
				}
			}
			permits--;
		}
	}

	private static synchronized int getPermits() {
		return permits;
	}

	/**
	 * Logging is off in this client (RichMediaMIDlet.readLogSettings sets nothing up), so the
	 * message is dropped.
	 */
	public void log(String message) {
	}

}
