package com.zaldelix.zframework;

import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.zaldelix.zframework.utils.ZLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

public class ZResourceLoader {
    public static final String TAG = "ZResourceLoader";
    /**
     * Path prefixes; getInputStream and the file methods below test paths for the internal and
     * assets prefixes.
     */
    static final String assets = "assets://";
	static final String internal = "internal://";
    static final String external = "external://";
	
	private Activity activity;
	/**
	 * Async results are queued onto this view with queueEvent, so nativeAsyncLoadFinished runs on
	 * its render thread.
	 */
	GLSurfaceView mainView;
    private AssetManager assetManager;
    
	public ZResourceLoader(Activity activity, GLSurfaceView mainView) {
		this.activity = activity;
        this.assetManager = activity.getAssets();
		this.mainView = mainView;
        // Runs in the constructor, so the keep-alive properties are set before this loader opens
        // any connection.
        this.disableConnectionReuseIfNecessary();
	}
	
	/**
	 * Sets up the default socket factory for HTTPS connections using the platform's trust managers.
	 * */
    public void acceptAllCertificates() {

            SSLContext sc = null;
            // Install a TLS context backed by the platform's default trust managers
            try {
                sc = SSLContext.getInstance("TLS");
                sc.init(null, null, new SecureRandom());
            } catch (NoSuchAlgorithmException e) {
                ZLog.e(TAG, "Could not get SSLContext for TLS");
                e.printStackTrace();
            } catch (KeyManagementException e) {
                ZLog.e(TAG, "Could init SSLContex");
                e.printStackTrace();
            }
            // This sets the JVM-wide default, so every HttpsURLConnection opened afterwards uses
            // this factory, including those opened by request.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

    }
	
    private void disableConnectionReuseIfNecessary() {
        // Disable HTTP keep-alive on API level 8 and below.
        if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.FROYO) {
            // These are system properties, so they affect every URL connection in the process, not
            // only this loader's.
            System.setProperty("http.keepAlive", "false");
            System.setProperty("https.keepAlive", "false");
        }
    }
	
    
    /**
     * Loads url with no saving statusCode.
     * @param url
     * @return data loaded
     */
    @Deprecated
    public byte[] loadURL(String url) {
        return _loadURL(url, null);
    }
	
    /**
     * Loads url, passing statusCodeArg on for the status code of the response.
     * @param url
     * @param statusCodeArg -- 1-sized array for the status code of the response
     * @return data loaded
     */
    public byte[] loadURLWithStatusCode(String url, int[] statusCodeArg) {
        return _loadURL(url, statusCodeArg);
    }

    /**
     * Load url with authorization.
     * 
     * @param url
     * @param login
     * @param passwd
     * @return data loaded
     */
    @Deprecated
	public byte[] loadAuthURL(String url, String login, String passwd) {
        return loadAuthURLWithStatusCode(url, login, passwd, null);
    }

    public byte[] loadAuthURLWithStatusCode(String url, String login, String passwd, int[] statusCode) {
        // Builds the Basic header value; for login "user" and passwd "pw" the string "user:pw"
        // encodes to "dXNlcjpwdw==". NO_WRAP keeps the value on one line, because a line break
        // would break the header.
        String credentials = Base64.encodeToString((login + ":" + passwd).getBytes(), Base64.NO_WRAP);
        return request(url, "Basic " + credentials, null, statusCode);
    }

    private static InputStream getInputStream (Activity activity, AssetManager assetManager, String file) throws IOException{
		InputStream is = null;
		if (file.startsWith(internal)) {
			file = file.replace(internal, "");
            final File internalStorage = new File(activity.getFilesDir(), file);
            try {is = new FileInputStream(internalStorage);} catch (Exception e) { ZLog.w(TAG, e.getMessage());}
		} else  {
			if (file.startsWith(assets)) {
				file = file.replace(assets, "");
			}
		    is = assetManager.open(file);
		}
        
        return is;
	}

    private static void quietlyClose(InputStream in) {
        // Close errors are printed and swallowed, so a finally block that calls this never
        // replaces the method's result or exception.
        try { if (in != null) { in.close(); } } catch (IOException e) { e.printStackTrace(); }
    }	


    /**
     * Returns null when either argument is null. Otherwise it returns the bytes of the first entry
     * whose name matches fileInZip ignoring case, or an empty array when no entry matches or
     * reading fails.
     */
    public byte[] loadZip(String path, String fileInZip) {
        if (path == null || fileInZip == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = getInputStream (activity, assetManager, path);
            final ZipInputStream zin = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                // Entry names include their folder inside the archive, for example
                // "data/level1.bin", so fileInZip has to include it as well.
                if (fileInZip.equalsIgnoreCase(ze.getName())) {
                    ByteArrayOutputStream byteBufferStream =  new ByteArrayOutputStream();
                    final int kReadBufSize = 1024;
                    byte chunk[] = new byte[kReadBufSize];
                    int bytesRead = 0;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies only the matched entry.
                    while ((bytesRead = zin.read(chunk)) != -1) {
                        byteBufferStream.write(chunk, 0 /* no offset in target */, bytesRead);
                    }
                    return byteBufferStream.toByteArray();
                }
                
            }
            ZLog.i(TAG, String.format("File '%s' is not found in archive '%s'", fileInZip, path));
        } catch (Exception e) {
        	ZLog.i(TAG, "Can't load data: " + path);
            e.printStackTrace();
        }finally {
            // Only the underlying stream is closed. Closing it releases the file or asset, and zin
            // is not closed separately.
            quietlyClose(is);
        }

        return new byte[0];
    }
    
    /**
     * Loads data from assets file
     * @param file
     * @return data if succeed
     */
	public byte[] loadData (String file) {
        InputStream is = null;
        try {
            is = getInputStream (activity, assetManager, file);
            
            byte[] data = new byte[is.available()];
            is.read(data);
            return data;
		} catch (Exception e) {
			ZLog.i(TAG, "Can't load data: " + file);
			e.printStackTrace();
		} finally {
            quietlyClose(is);
        }
		
		return null;
	}

protected byte[] _loadURL (String url, int[] statusCodeArg) { return request(url, null, null, statusCodeArg); }
	
protected byte[] _postURL (String url, HttpEntity entity, int[] statusCode) { return request(url, null, entity, statusCode); }
/**
 * Each call creates a new task, because an AsyncTask instance can be executed only once. The
 * outcome comes back later through nativeAsyncLoadFinished, tagged with asyncrequest.
 */
private void _asyncPostURL(String url, HttpEntity entity, int asyncrequest) {
	postURLTask task = new postURLTask();
	task.asyncrequest = asyncrequest;
	task.callEntity = entity;
	task.execute(url);
}

/**
 * GET, or POST of entity when it is given, with the Authorization header when given. The status
 * code goes into statusCode[0] when the array is given. Returns the response body (the error body
 * for a failing status), or null when no response came.
 */
private byte[] request(String url, String authorization, HttpEntity entity, int[] statusCode) {
	HttpURLConnection connection = null;
	try {
		connection = (HttpURLConnection) new URL(url).openConnection();
		if (authorization != null) {
			connection.setRequestProperty("Authorization", authorization);
		}
		if (entity != null) {
			// setDoOutput makes the connection send a request body, which turns the default GET
			// into a POST.
			connection.setDoOutput(true);
			if (entity.getContentType() != null) {
				connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			}
			OutputStream os = connection.getOutputStream();
			entity.writeTo(os);
			// The body must be fully written before getResponseCode, because that call sends the
			// request and reads the reply.
			os.close();
		}
		int code = connection.getResponseCode();
		if (statusCode != null) {
			// The status is stored before the body is read. If reading then fails, statusCode[0]
			// still holds the code while the method returns null.
			statusCode[0] = code;
		}
		// Below 400 the body comes from getInputStream. For 4xx and 5xx getInputStream throws, so
		// the error stream is read instead. That stream can be null when the server sent no error
		// body, and then the method returns an empty array.
		InputStream is = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		if (is != null) {
			byte chunk[] = new byte[4096];
			int bytesRead;
			while ((bytesRead = is.read(chunk)) != -1) {
				data.write(chunk, 0, bytesRead);
			}
			quietlyClose(is);
		}
		return data.toByteArray();
	} catch (IOException e) {
		ZLog.i(TAG, "Can't load url: " + url);
		e.printStackTrace();
		return null;
	} finally {
		if (connection != null) {
			// Runs on every path, including the null return from the catch.
			connection.disconnect();
		}
	}
}
	
/**
 * Runs the POST on the AsyncTask worker thread and then delivers the result to the render thread.
 */
private class postURLTask extends AsyncTask <String, Void, byte[]> {


	/**
	 * A one-element array lets _postURL report the status back. It stays 0 when the request fails
	 * before a status is received.
	 */
	private int[] statusCode = new int[1];
	public int asyncrequest;
	public HttpEntity callEntity;
	
	@Override
	protected byte[] doInBackground(String... urls) {
		ZLog.i(TAG, "postURLTask::doInBackground");
		String url = urls[0];
		return _postURL(url, callEntity, statusCode);
	}
	
	@Override
	protected void onPostExecute(final byte[] result) {
		// onPostExecute runs on the UI thread, and queueEvent moves the native call onto the
		// GLSurfaceView's render thread. result is null when no response came.
		mainView.queueEvent(new Runnable() {public void run() {
			nativeAsyncLoadFinished(result, asyncrequest, statusCode[0]);
		}});
	}
}

/**
 * Does the same as postURLTask, but sends a GET through _loadURL; statusCode[0] stays 0 when no
 * response came.
 */
private class LoadURLTask extends AsyncTask <String, Void, byte[]> {
	private int[] statusCode = new int[1];
	public int asyncrequest;
	
	@Override
	protected byte[] doInBackground(String... urls) {
		String url = urls[0];
		return _loadURL(url, statusCode);
	}
	
	@Override
	protected void onPostExecute(final byte[] result) {
		mainView.queueEvent(new Runnable() {public void run() {
			nativeAsyncLoadFinished(result, asyncrequest, statusCode[0]);
		}});
	}
}

/**
 * Implemented in native code. data is null when the request failed; otherwise it is the response
 * body, which is the error body for a status of 400 or more.
 */
public native void nativeAsyncLoadFinished(byte[] data, int asyncrequest, int statusCode);

@Deprecated
public byte[] postUrlWithParams (String url, Map<String, String> params){ return postUrlWithParamsAndStatusCode(url, params, null); }
/**
 * Form-encodes params and POSTs them on the calling thread, which blocks until the whole response
 * has been read.
 */
public byte[] postUrlWithParamsAndStatusCode(String url, Map<String, String> params, int[] statusCode) { return _postURL(url, convertToHttpEntity(params), statusCode); }

/**
 * The params as an application/x-www-form-urlencoded body (UTF-8).
 */
private HttpEntity convertToHttpEntity(Map<String, String> params) {
	// For example, {name: "a b", x: "1&2"} becomes name=a+b&x=1%262, with pairs in the map's
	// iteration order and joined by '&'. A null map, key or value throws NullPointerException.
	try {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		StringEntity entity = new StringEntity(body.toString(), "UTF-8");
		entity.setContentType("application/x-www-form-urlencoded");
		return entity;
	} catch (UnsupportedEncodingException e) {
		// The Java platform always supports UTF-8, so this path is not reached in practice.
		throw new IllegalStateException(e);
	}
}
@Deprecated
public byte[] postUrlWithData (String url, byte[] data){ return postUrlWithDataAndStatusCode(url, data, null); }
public byte[] postUrlWithDataAndStatusCode(String url, byte[] data, int[] statusCode) { return _postURL(url, new ByteArrayEntity(data), statusCode); }
/**
 * The params are encoded on the calling thread; only the network call runs in the background task.
 */
public void postUrlWithParamsAsync(String url, Map<String, String> params, int asyncrequest) { _asyncPostURL(url, convertToHttpEntity(params), asyncrequest); }
public void postUrlWithDataAsync(String url, byte[] data, int asyncrequest) { _asyncPostURL(url, new ByteArrayEntity(data), asyncrequest); }
public void loadURLAsync(String url, int asyncrequest) {
	LoadURLTask task = new LoadURLTask();
	task.asyncrequest = asyncrequest;
	task.execute(url);
}

    public void saveData(byte[] data, String file){
    		
		try {
			OutputStream os = null;
			if (file.startsWith(internal)) {
				file = file.replace(internal, "");
                // Splits the path at its last '/'. With no slash, lastIndexOf gives -1, so
                // filePath becomes "" and fileName becomes the whole path, which places the file
                // directly in the files directory.
                String filePath = file.substring(0, Math.max(0, file.lastIndexOf('/')));
                String fileName = file.substring(file.lastIndexOf('/')+1);
                File internalStorage = new File(activity.getFilesDir(), filePath); 
                internalStorage.mkdirs();
                internalStorage = new File(internalStorage, fileName);
				// FileOutputStream without append replaces any existing content of the file.
				os  =  new BufferedOutputStream(new FileOutputStream(internalStorage));
			}else {
				ZLog.i(TAG, "No rule for writing");
			}
			try {
				os.write(data);
			} finally {
				os.close();
			}
		} catch (Exception e) {
			ZLog.i(TAG, "Can't save data: " + file);
			e.printStackTrace();
		}
    		
    }
    
    public boolean isFileExists(String fileName) {
    	
    	if (fileName.startsWith(internal)) {
			fileName = fileName.replace(internal, "");
    		File file = new File(activity.getFilesDir(), fileName);
    		return file.exists();
    	}else {
    		return true;
    	}
		
    }
    
    public String[] getFiles(String parrentFolder, String startFileName, String endFileName) {
    	ArrayList<String> foundFiles = new ArrayList<String>();
    	
    	
    	if (parrentFolder.startsWith(internal)) {
    		parrentFolder = parrentFolder.replace(internal, "");
            File internalStorage = new File(activity.getFilesDir(), parrentFolder);
            final File[] files = internalStorage.listFiles();
            if (files != null) {
                for (File f : files) {
                    final String nextFileName = f.getName();
                    if (nextFileName.startsWith(startFileName) && nextFileName.endsWith(endFileName)) {
                        foundFiles.add(nextFileName);
                    }
                }
            }
    	} else {
            ZLog.i(TAG, "Folder not exists");
        }
        
        int sz = foundFiles.size();
        if (sz == 0) {
            return null;
        }
        
        String ret[] = new String[sz];
        foundFiles.toArray(ret);
    	return ret;
    }

	/**
	 * Deletes a file or an empty directory. Failure is silent, because the result of delete is
	 * ignored.
	 */
	public void remove(String fileName) {
    	if (fileName.startsWith(internal)) {
    		fileName = fileName.replace(internal, "");
            File file = new File(activity.getFilesDir(), fileName);
            file.delete();
    	}else{
    		ZLog.i(TAG, "Can't remove anything from assets");
    	}
	}
	
	/**
	 * Deletes only the direct children. A non-empty subfolder cannot be deleted, and in that case
	 * the folder itself stays as well.
	 */
	public void removeFolder(String folderName) {
		if (folderName.startsWith(internal)) {
			folderName = folderName.replace(internal, "");
            File folder = new File(activity.getFilesDir(), folderName);
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete(); // no recursion
                }
            }
            folder.delete();
		}else{
			ZLog.i(TAG, "Can't remove anything from assets");
		}
	}
	    
}
