/*
 * Sends and fetches the user's head image. The upload streams a fixed file from the app's files
 * directory as an octet-stream POST through the inherited post. Both downloads build a URL from
 * the get_head string plus a name and ".jpg", then fetch it with a new AsyncHttpClient.
 */
package com.fenvatec.android_jsj.data;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.apache.http.entity.InputStreamEntity;

public class AvatarApi extends AsyncRequest {
	
	private static final long serialVersionUID16 = 4189969620971554494L;

	public void uploadHeadImage(AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(), R.string.post_image);
		
		// The upload always reads headImage.jpg in the app's internal files directory, so that
		// file must be written before this is called.
		File file = new File(
				AppContext.getInstance().getFilesDir().getAbsolutePath()+"/headImage.jpg");
		InputStreamEntity entity = null;
		// A missing file is reported through the handler's onFailure and the method returns, so no
		// request is sent.
		try {
			entity = new InputStreamEntity(new FileInputStream(file), file.length());
		} catch (FileNotFoundException e) {
			handler.onFailure(e, "上传失败");
			return;
		}
		post(url, entity, "application/octet-stream", handler);
	}
	
	public void getHeadImage(BinaryHttpResponseHandler handler) {
		// The image name is the current session user's school value; a value of abc yields the
		// get_head string followed by abc.jpg.
		String url = getAppContext().getString(R.string.get_head) + getAppContext().getSession().getUser().getSchool()+ ".jpg";
		System.out.println(url);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, handler);
		
	}
	
	public void getHeadImageByName(String name, BinaryHttpResponseHandler handler) {
		String url = getAppContext().getString(R.string.get_head) + name + ".jpg";
		System.out.println(url);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, handler);
	}
	
}
