/*
 * Builds a catalog tree and loads text bodies from DataQuery, and reports both to a Handler as
 * Messages. loadCatalog reads a flat JSON list in which InfoID lengths of 3, 6, 9 and 12
 * characters mark four levels. It links each entry under the node whose code is its prefix and
 * sends the root CatalogNode with what 1. A blank or "error" reply goes out as what -2 with the
 * raw text, an empty list as what 10, and a JSON error as an error message. The queries run on the
 * calling thread, and init must run first to obtain catalogService.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.CatalogNode;
import com.fenvatec.android_jsj.data.DataQuery;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目录控制器
 * 
 */
public class CatalogPresenter extends BaseController {
	private static final long serialVersionUID = -7185593504625466981L;
	
	private List<CatalogNode> sectionItems;
	private List<CatalogNode> subsectionItems;
	/** 目录相关数据查询 */
	private DataQuery catalogService;

	@Override
	public void init(Context context) {
		super.init(context);
		catalogService = (DataQuery) getAppContext().getComponent(DataQuery.class);
	}

	/**
	 * 加载文本目录
	 * 
	 * @param handler
	 */
	public void loadCatalog(final Handler handler) {
		// Both lists are replaced on every call and collect the flat 9- and 12-character entries
		// gathered below.
		sectionItems = new ArrayList<CatalogNode>();
		subsectionItems = new ArrayList<CatalogNode>();
		String catalogueItems = catalogService.queryString();
		Message msg = Message.obtain();
		if (TextUtil.isBlank(catalogueItems) || catalogueItems.equalsIgnoreCase("error")) {
			msg.what = -2;
			msg.obj = catalogueItems;
		} else {

			try {
				JSONObject jsons = new JSONObject(catalogueItems);
				JSONArray jsonArray = jsons.getJSONArray("Body");
				
				if (jsonArray.length() == 0){
					msg.what = 10;
					handler.sendMessage(msg);
					return;
				}
				// parent is an untitled root node. Its children are the entries whose codes have 3
				// characters.
				CatalogNode parent = new CatalogNode();
				for (int i = 0; i < jsonArray.length(); i++) {
					String name = jsonArray.getJSONObject(i).getString("Title");
					String id = jsonArray.getJSONObject(i).getString("InfoID");
					if (id.length() == 3) {
						CatalogNode section = new CatalogNode();
						section.setTitle(name);
						section.setCode(id);
						section.setParent(parent);
						parent.addChild(section);
					}
				}
				// For each top-level section the whole array is scanned again, and each
				// 6-character code whose first 3 characters match becomes a child, so "001002"
				// joins "001". The 9- and 12-character entries are collected only on the first
				// pass, when k is 0, so each one lands in its list once.
				for (int k = 0; k < parent.getChildren().size(); k++) {

					CatalogNode sec = (CatalogNode) parent.getChildren().get(k);

					for (int i = 0; i < jsonArray.length(); i++) {
						String name = jsonArray.getJSONObject(i).getString("Title");
						String id = jsonArray.getJSONObject(i).getString("InfoID");
						CatalogNode item = new CatalogNode();
						item.setTitle(name);
						item.setCode(id);

						if (id.length() == 6) {
							if (id.substring(0, 3).equals(sec.getCode()))
								sec.addChild(item);
						} else if (id.length() == 9 && k == 0) {
							sectionItems.add(item);
						} else if (id.length() == 12 && k == 0) {
							subsectionItems.add(item);
						}
					}
				}

				// Attaches the deeper levels. Each 9-character entry goes under the 6-character
				// node that matches its first 6 characters, and each 12-character entry goes under
				// the copy that matches its first 9. For example, 001002003 lands under 001002,
				// and 001002003004 under that copy. When there are no 9-character entries this
				// step is skipped, so 12-character entries are not attached.
				if (sectionItems.size() > 0) {
					for (int x = 0; x < parent.getChildren().size(); x++) {
						for (int y = 0; y < parent.getChildren().get(x).getChildren().size(); y++) {
							CatalogNode item = (CatalogNode) parent.getChildren().get(x).getChildren()
									.get(y);
							for (int z = 0; z < sectionItems.size(); z++) {
								String title = sectionItems.get(z).getTitle();
								String code = sectionItems.get(z).getCode();
								CatalogNode sectionCopy = new CatalogNode();
								sectionCopy.setTitle(title);
								sectionCopy.setCode(code);
								if (code.substring(0, 6).equals(item.getCode())) {
									item.addChild(sectionCopy);
								}
								for (int a = 0; a < subsectionItems.size(); a++) {
									String subTitle = subsectionItems.get(a).getTitle();
									String subCode = subsectionItems.get(a).getCode();
									CatalogNode subsectionCopy = new CatalogNode();
									subsectionCopy.setTitle(subTitle);
									subsectionCopy.setCode(subCode);
									if (subCode.substring(0, 9).equals(sectionCopy.getCode())) {
										sectionCopy.addChild(subsectionCopy);
									}
								}
							}
						}
					}
				}
				msg.what = 1;
				msg.obj = parent;
			} catch (JSONException e) {

				AppException appException = AppException.fromJsonException(e);
				handler.sendMessage(makeErrorMsg(appException));
				return;
			}
		}
		handler.sendMessage(msg);
	}

	/**
	 * 加载正文内容
	 * 
	 * @param id
	 * @param handler
	 */
	public void loadContent(long id, Handler handler) {
		// A blank or "error" reply is sent as what -2 with the raw text. Otherwise the Body field
		// is sent as text with what 1.
		String content = catalogService.queryStringById(id);
		Message msg = Message.obtain();
		if (TextUtil.isBlank(content) || content.equalsIgnoreCase("error")) {
			msg.what = -2;
			msg.obj = content;
		} else {
			String texts;
			try {
				JSONObject jsons = new JSONObject(content);
				// A JSON null Body prints as "null" here, which the next line replaces with a
				// fixed message.
				texts = jsons.get("Body").toString();
				 if(texts.equals("null"))
				     texts = "没有找到相关内容";

				msg.what = 1;
				msg.obj = texts;

			} catch (JSONException e) {
				AppException appException = AppException.fromJsonException(e);
				handler.sendMessage(makeErrorMsg(appException));
				return;
			}
		}
		handler.sendMessage(msg);
	}

	/**
	 * 搜索文本
	 * 
	 * @param keyword
	 * @param byCatalogs
	 * @return
	 */
	public List<Map<String, Object>> searchItems(String keyword, boolean byCatalogs) {
		// Runs the query on the calling thread and returns its rows directly, with no Handler
		// involved.
		return catalogService.queryRows(keyword, byCatalogs);
	}

	/**
	 * 目录是否有文本
	 * 
	 * @param id
	 * @return
	 */
	public boolean hasText(String id) {
		String content = catalogService.queryStringByKey(id);
		// Returns true for any reply except exactly two double-quote characters.
		return !content.equals("\"\"");
	}

	/**
	 * 目录是否有文本
	 * 
	 * @param id
	 * @return
	 */
	public boolean isLeaf(long id) {
		// Applies the same test as hasText, but looks the entry up by numeric id through
		// queryStringById, the query that loadContent uses.
		String content = catalogService.queryStringById(id);
		return !content.equals("\"\"");
	}


}
