/*
 * Turns the JSON text of each shop API response into an Android Bundle that callers read by the
 * same key strings declared here. Each public parser makes a fresh Bundle and passes the parsed
 * object to isSuccess, which always records the status code and message. Only when that code is 1
 * does the parser read the payload under DATA, either into bean objects and ArrayLists stored with
 * putSerializable or into plain string and int entries. A JSONException at any point is caught and
 * printed, and the Bundle is returned holding whatever was put before the failure. The methods
 * share no state beyond the key constants, so they can be called in any order.
 */
package com.obbero.e_commerce.http;

import android.os.Bundle;

import com.obbero.e_commerce.bean.Address;
import com.obbero.e_commerce.bean.AreaBean;
import com.obbero.e_commerce.bean.CategoryBean;
import com.obbero.e_commerce.bean.GoodsFavs;
import com.obbero.e_commerce.bean.HomeCategoryBean;
import com.obbero.e_commerce.bean.IndexSetBean;
import com.obbero.e_commerce.bean.LableBean;
import com.obbero.e_commerce.bean.MessageBean;
import com.obbero.e_commerce.bean.OrderBean;
import com.obbero.e_commerce.bean.OrderDetailBean;
import com.obbero.e_commerce.bean.ProductBean;
import com.obbero.e_commerce.bean.ProductInfoBean;
import com.obbero.e_commerce.bean.SpecsBean;
import com.obbero.e_commerce.bean.StoreBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state. Callers use the static methods directly, and the constants below serve
 * both as JSON field names and as the Bundle keys that callers look up.
 */
public class ParserUtil {

	/**
	 * CODE is read in three roles: as the response status in isSuccess, as an area entry's own
	 * code in parserGetAreaList, and as the verification code in parserGetCode. On success,
	 * parserGetCode replaces the int status under this same Bundle key with a String.
	 */
	public static String CODE = "code";
	public static String MESSAGE = "message";
	public static String TOKEN = "token";
	public static String PHONE = "phone";
	public static String USERID = "userId";
	/**
	 * DATA names both the envelope field that carries each payload and the Bundle key under which
	 * most parsers store their result. Parsers that store under ORDER, CHARGE, CATEGORYLIST,
	 * PRODUCTLIST or flat field names leave DATA absent from the Bundle.
	 */
	public static String DATA = "data";
	public static String NAME = "name";
	public static String SEX = "sex";
	public static String HEADIMAGEURL = "headImageUrl";
	public static String INDEXSETID = "indexSetId";
	public static String TYPE = "type";
	public static String TITLE = "title";
	public static String CONTENT = "content";
	public static String IMAGE = "image";
	public static String OPERATIONTYPE = "operationType";
	public static String BUSINESSID = "businessId";
	public static String URL = "url";
	public static String DESCRIPTION = "description";
	public static String CATEGORYLIST = "categoryList";
	public static String CATEGORYID = "categoryId";
	public static String PRODUCTLIST = "productList";
	public static String PRODUCTID = "productId";
	public static String OLDPRICE = "oldPrice";
	public static String PRICE = "price";
	public static String SOLDCOUNT = "soldCount";
	public static String DETAIL = "detail";
	/**
	 * This constant's name and its string differ ("tranCost"), as with LABLELIST and
	 * ORDERIDDETAILTID. When matching against server JSON, go by the string value and not the
	 * constant name.
	 */
	public static String TRANSCOST = "tranCost";
	public static String NOTE = "note";
	public static String STATUS = "status";
	public static String SPECSLIST = "specsList";
	public static String SPECSID = "specsId";
	public static String SPECSNAME = "specsName";
	public static String ISDEFAULT = "isDefault";
	/**
	 * The list is read from "labelList" but each entry's id from "lableId". Both are matched
	 * exactly as written, and an id under any other spelling comes back from optString as an empty
	 * string.
	 */
	public static String LABLELIST = "labelList";
	public static String LABLEID = "lableId";
	public static String RANK = "rank";
	public static String ID = "id";
	public static String CITYCODE = "cityCode";
	public static String STORELIST = "storeList";
	public static String ADDRESSLIST = "addressList";
	public static String STOREID = "storeId";
	public static String AREAID = "areaId";
	public static String STORETIME = "storeTime";
	public static String LONGITUDE = "longitude";
	public static String LATITUDE = "latitude";
	public static String ADDRESS = "address";
	public static String TELPHONE = "telphone";
	public static String ORDERID = "orderId";
	public static String ADDRESSID = "addressId";
	public static String RECEIVERNAME = "receiverName";
	public static String RECEIVERPHONE = "receiverPhone";
	public static String RECEIVERADDRESS = "receiverAddress";
	public static String USERNOTE = "userNote";
	public static String TOTALCOST = "totalCost";
	public static String PRODUCTCOST = "productCost";
	public static String ACTUALCOST = "actualCost";
	public static String PAYWAY = "payWay";
	public static String ORDERIDDETAILTID = "orderDetailtId";
	public static String COUNT = "count";
	public static String DETAILLIST = "detailList";
	public static String USERCITY = "userCity";
	public static String USERSTREET = "userStreet";
	public static String ADDRESSDETAIL = "addressDetail";
	public static String FAVORITEID = "favoriteId";
	public static String PRODUCTINFO = "productInfo";
	public static String TEXT = "text";
	public static String VERSIONCODE = "versionCode";
	public static String VERSIONNAME = "versionName";
	public static String VERSIONURL = "versionUrl";
	public static String ISFAVORITE = "isFavorite";
	public static String PRODUCTNAME = "productName";
	public static String PRODUCTIMAGE = "productImage";
	public static String MSGID = "msgId";
	public static String RECEIVERUSERID = "receiverUserId";
	/**
	 * In the save-order and pay responses, ORDER and CHARGE sit inside the DATA object. The
	 * parsers lift them to top-level Bundle keys, so callers look them up directly rather than
	 * under DATA.
	 */
	public static String ORDER = "order";
	public static String CHARGE = "charge";
	public static String RELEASETIME = "releaseTime";
	public static String CREATETIME = "createTime";
	public static String TRANCORP = "tranCorp";
	public static String TRANCORPCODE = "tranCorpCode";
	public static String TRANNO = "tranNo";
	public static String PRODUCTUNREADCOUNT = "productUnReadCount";
	public static String SYSTEMUNREADCOUNT = "systemUnReadCount";
	/**
	 * Read only for stores, and kept as a string, as sent.
	 */
	public static String DISTANCE = "distance";


	/**
	 * Writes the status into the Bundle before deciding, so CODE and MESSAGE exist whenever the
	 * text parsed as JSON, even on failure. optInt turns a missing or non-numeric code into 0, and
	 * org.json coerces numeric strings, so {"code":"1"} also gives 1 and true. optString turns a
	 * missing message into "". For example, {"code":0,"message":"bad"} stores 0 and "bad" and
	 * returns false.
	 */
	private static boolean isSuccess(Bundle bundle, JSONObject jsonObject) {
		boolean flag = false;
		int code = jsonObject.optInt(CODE);
		bundle.putInt(CODE, code);
		// Only an exact 1 counts as success. Any other value, including the 0 from an absent
		// field, makes every caller skip the payload entirely.
		if (code == 1) {
			flag = true;
		}
		bundle.putString(MESSAGE, jsonObject.optString(MESSAGE));
		return flag;
	}

	/**
	 * 解析方法
	 */
	public static Bundle parserBase(String result) {
		// Extracts only the status. If the text is not valid JSON, the Bundle stays empty, so a
		// caller reading CODE with getInt gets 0 rather than a code sent by the server.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			isSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 解析注册方法
	 */
	public static Bundle parserRegister(String result) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A success code does not guarantee the user fields that follow. If DATA is JSON null,
			// has() is still true and getJSONObject throws, and the catch returns CODE 1 with no
			// userId, phone or token.
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					JSONObject dataObject = jsonObject.getJSONObject(DATA);
					// optString gives "" for an absent field, but a field sent as JSON null comes
					// back as the text "null". Callers checking for an empty id should allow for
					// both.
					bundle.putString(USERID, dataObject.optString(USERID));
					bundle.putString(PHONE, dataObject.optString(PHONE));
					bundle.putString(TOKEN, dataObject.optString(TOKEN));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 解析登录方法
	 */
	public static Bundle parserLogin(String result) {
		// Reads the same fields as registration plus name, sex and head image. A missing sex reads
		// as 0 through optInt and cannot be told apart from a 0 that was actually sent.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					JSONObject dataObject = jsonObject.getJSONObject(DATA);
					bundle.putString(USERID, dataObject.optString(USERID));
					bundle.putString(PHONE, dataObject.optString(PHONE));
					bundle.putString(TOKEN, dataObject.optString(TOKEN));
					bundle.putString(NAME, dataObject.optString(NAME));
					bundle.putInt(SEX, dataObject.optInt(SEX));
					bundle.putString(HEADIMAGEURL, dataObject.optString(HEADIMAGEURL));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 获取首页设置列表 getIndexSet
	 */
	public static Bundle parserGetIndexSet(String result) {
		// Here DATA must be a JSON array. An object under DATA makes getJSONArray throw, leaving
		// no list in the Bundle. Entries keep server order, and type and operationType fall back
		// to 0 when absent.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					// The list is stored only after the loop ends. So one element that is not an
					// object makes getJSONObject throw and drops the whole list, not just that
					// entry. The same holds for every list parser below.
					ArrayList<IndexSetBean> indexSetBeans = new ArrayList<IndexSetBean>();
					JSONArray jsonArray = jsonObject.getJSONArray(DATA);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						IndexSetBean indexSetBean = new IndexSetBean();
						indexSetBean.setIndexSetId(json.optString(INDEXSETID));
						indexSetBean.setType(json.optInt(TYPE));
						indexSetBean.setTitle(json.optString(TITLE));
						indexSetBean.setContent(json.optString(CONTENT));
						indexSetBean.setImage(json.optString(IMAGE));
						indexSetBean.setOperationType(json.optInt(OPERATIONTYPE));
						indexSetBean.setBusinessId(json.optString(BUSINESSID));
						indexSetBean.setUrl(json.optString(URL));
						indexSetBean.setDescription(json.optString(DESCRIPTION));
						indexSetBeans.add(indexSetBean);
					}
					bundle.putSerializable(DATA, indexSetBeans);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}


	/**
	 * 获取首页
	 */
	public static Bundle parserHomeIndex(String result) {
		// DATA is an object holding two independent arrays, each stored under its own key
		// (CATEGORYLIST, PRODUCTLIST) and only when present. This parser therefore never puts DATA
		// itself into the Bundle.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				// A DATA that is null or not an object is skipped like a missing one.
				JSONObject dataObject = jsonObject.optJSONObject(DATA);
				if (dataObject != null) {
					if (dataObject.has(CATEGORYLIST)) {
						ArrayList<HomeCategoryBean> categoryBeans = new ArrayList<HomeCategoryBean>();
						JSONArray categoryBeanJsonArray = dataObject.getJSONArray(CATEGORYLIST);
						for (int i = 0; i < categoryBeanJsonArray.length(); i++) {
							JSONObject json = categoryBeanJsonArray.getJSONObject(i);
							HomeCategoryBean categoryBean = new HomeCategoryBean();
							categoryBean.setCategoryId(json.optString(CATEGORYID));
							categoryBean.setTitle(json.optString(TITLE));
							categoryBean.setContent(json.optString(CONTENT));
							categoryBean.setImage(json.optString(IMAGE));
							categoryBeans.add(categoryBean);
						}
						bundle.putSerializable(CATEGORYLIST, categoryBeans);
					}

					// Categories are already in the Bundle before products are parsed. So a
					// malformed product leaves CATEGORYLIST present and PRODUCTLIST absent, and
					// callers should check each key on its own.
					if (dataObject.has(PRODUCTLIST)) {
						ArrayList<ProductBean> productBeans = new ArrayList<ProductBean>();
						JSONArray productBeanJsonArray = dataObject.getJSONArray(PRODUCTLIST);
						for (int i = 0; i < productBeanJsonArray.length(); i++) {
							JSONObject json = productBeanJsonArray.getJSONObject(i);
							ProductBean productBean = new ProductBean();
							productBean.setProductId(json.optString(PRODUCTID));
							productBean.setCategoryId(json.optString(CATEGORYID));
							productBean.setName(json.optString(NAME));
							productBean.setImage(json.optString(IMAGE));
							// optDouble yields NaN, not 0, for a missing or non-numeric price. For
							// example, a product with no oldPrice gets NaN, and any sum that
							// includes it is NaN too, so code using these fields must test for
							// NaN.
							productBean.setOldPrice(json.optDouble(OLDPRICE));
							productBean.setPrice(json.optDouble(PRICE));
							productBean.setSoldCount(json.optInt(SOLDCOUNT));
							productBean.setDetail(json.optString(DETAIL));
							productBean.setDescription(json.optString(DESCRIPTION));
							productBean.setTranCost(json.optDouble(TRANSCOST));
							productBean.setNote(json.optString(NOTE));
							productBean.setStatus(json.optInt(STATUS));

							// The specs and labels arrays are attached only when present.
							// Otherwise setSpecsList or setLableList is never called, and the bean
							// keeps its own initial value for that list.
							if (json.has(SPECSLIST)) {
								ArrayList<SpecsBean> specsBeans = new ArrayList<SpecsBean>();
								JSONArray specsBeanJsonArray = json.getJSONArray(SPECSLIST);
								for (int j = 0; j < specsBeanJsonArray.length(); j++) {
									JSONObject specsJson = specsBeanJsonArray.getJSONObject(j);
									SpecsBean specsBean = new SpecsBean();
									specsBean.setSpecsId(specsJson.optString(SPECSID));
									specsBean.setProductId(specsJson.optString(PRODUCTID));
									specsBean.setSpecsName(specsJson.optString(SPECSNAME));
									specsBean.setOldPrice(specsJson.optDouble(OLDPRICE));
									specsBean.setPrice(specsJson.optDouble(PRICE));
									// isDefault is stored as the raw int. Choosing which spec to
									// show as the default is left to whoever reads the list.
									specsBean.setIsDefault(specsJson.optInt(ISDEFAULT));
									specsBeans.add(specsBean);
								}
								productBean.setSpecsList(specsBeans);
							}

							if (json.has(LABLELIST)) {
								ArrayList<LableBean> lableBeans = new ArrayList<LableBean>();
								JSONArray lableBeanJsonArray = json.getJSONArray(LABLELIST);
								for (int j = 0; j < lableBeanJsonArray.length(); j++) {
									JSONObject lableJson = lableBeanJsonArray.getJSONObject(j);
									LableBean lableBean = new LableBean();
									lableBean.setLabelId(lableJson.optString(LABLEID));
									lableBean.setProductId(lableJson.optString(PRODUCTID));
									lableBean.setTitle(lableJson.optString(TITLE));
									// Labels keep server array order. rank is only copied, not
									// used for sorting here.
									lableBean.setRank(lableJson.optInt(RANK));
									lableBeans.add(lableBean);
								}
								productBean.setLableList(lableBeans);
							}
							productBeans.add(productBean);
						}
						bundle.putSerializable(PRODUCTLIST, productBeans);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 获取分类列表 getCategoryList
	 */
	public static Bundle parserGetCategoryList(String result) {
		// Every category starts unselected, so any initial selection has to be made by the caller.
		// parserGetAreaList, by contrast, preselects its first entry.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					ArrayList<CategoryBean> categoryBeans = new ArrayList<CategoryBean>();
					JSONArray categoryBeanArray = jsonObject.getJSONArray(DATA);
					for (int i = 0; i < categoryBeanArray.length(); i++) {
						JSONObject json = categoryBeanArray.getJSONObject(i);
						CategoryBean categoryBean = new CategoryBean();
						categoryBean.setCategoryId(json.optString(CATEGORYID));
						categoryBean.setTitle(json.optString(TITLE));
						categoryBean.setContent(json.optString(CONTENT));
						categoryBean.setImage(json.optString(IMAGE));
						categoryBean.setSelected(false);
						categoryBeans.add(categoryBean);
					}
					bundle.putSerializable(DATA, categoryBeans);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 根据分类查询商品列表
	 */
	public static Bundle parserGetProductList(String result) {
		// Maps products field for field as parserHomeIndex does, but takes the array straight from
		// DATA and stores it back under DATA. isFavorite is read only by parserProductDetail, not
		// here.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					ArrayList<ProductBean> productBeans = new ArrayList<ProductBean>();
					JSONArray productBeanJsonArray = jsonObject.getJSONArray(DATA);
					for (int i = 0; i < productBeanJsonArray.length(); i++) {
						JSONObject json = productBeanJsonArray.getJSONObject(i);
						ProductBean productBean = new ProductBean();
						productBean.setProductId(json.optString(PRODUCTID));
						productBean.setCategoryId(json.optString(CATEGORYID));
						productBean.setName(json.optString(NAME));
						productBean.setImage(json.optString(IMAGE));
						productBean.setOldPrice(json.optDouble(OLDPRICE));
						productBean.setPrice(json.optDouble(PRICE));
						productBean.setSoldCount(json.optInt(SOLDCOUNT));
						productBean.setDetail(json.optString(DETAIL));
						productBean.setDescription(json.optString(DESCRIPTION));
						productBean.setTranCost(json.optDouble(TRANSCOST));
						productBean.setNote(json.optString(NOTE));
						productBean.setStatus(json.optInt(STATUS));

						if (json.has(SPECSLIST)) {
							ArrayList<SpecsBean> specsBeans = new ArrayList<SpecsBean>();
							JSONArray specsBeanJsonArray = json.getJSONArray(SPECSLIST);
							for (int j = 0; j < specsBeanJsonArray.length(); j++) {
								JSONObject specsJson = specsBeanJsonArray.getJSONObject(j);
								SpecsBean specsBean = new SpecsBean();
								specsBean.setSpecsId(specsJson.optString(SPECSID));
								specsBean.setProductId(specsJson.optString(PRODUCTID));
								specsBean.setSpecsName(specsJson.optString(SPECSNAME));
								specsBean.setOldPrice(specsJson.optDouble(OLDPRICE));
								specsBean.setPrice(specsJson.optDouble(PRICE));
								specsBean.setIsDefault(specsJson.optInt(ISDEFAULT));
								specsBeans.add(specsBean);
							}
							productBean.setSpecsList(specsBeans);
						}

						if (json.has(LABLELIST)) {
							ArrayList<LableBean> lableBeans = new ArrayList<LableBean>();
							JSONArray lableBeanJsonArray = json.getJSONArray(LABLELIST);
							for (int j = 0; j < lableBeanJsonArray.length(); j++) {
								JSONObject lableJson = lableBeanJsonArray.getJSONObject(j);
								LableBean lableBean = new LableBean();
								lableBean.setLabelId(lableJson.optString(LABLEID));
								lableBean.setProductId(lableJson.optString(PRODUCTID));
								lableBean.setTitle(lableJson.optString(TITLE));
								lableBean.setRank(lableJson.optInt(RANK));
								lableBeans.add(lableBean);
							}
							productBean.setLableList(lableBeans);
						}
						productBeans.add(productBean);
					}
					bundle.putSerializable(DATA, productBeans);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 搜索商品列表
	 */
	public static Bundle parserGetSearchProductList(String result) {
		// Same shape as parserGetProductList. A change to product fields has to be repeated here,
		// in parserGetProductList, in parserHomeIndex and in parserProductDetail, because each one
		// copies the mapping.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					ArrayList<ProductBean> productBeans = new ArrayList<ProductBean>();
					JSONArray productBeanJsonArray = jsonObject.getJSONArray(DATA);
					for (int i = 0; i < productBeanJsonArray.length(); i++) {
						JSONObject json = productBeanJsonArray.getJSONObject(i);
						ProductBean productBean = new ProductBean();
						productBean.setProductId(json.optString(PRODUCTID));
						productBean.setCategoryId(json.optString(CATEGORYID));
						productBean.setName(json.optString(NAME));
						productBean.setImage(json.optString(IMAGE));
						productBean.setOldPrice(json.optDouble(OLDPRICE));
						productBean.setPrice(json.optDouble(PRICE));
						productBean.setSoldCount(json.optInt(SOLDCOUNT));
						productBean.setDetail(json.optString(DETAIL));
						productBean.setDescription(json.optString(DESCRIPTION));
						productBean.setTranCost(json.optDouble(TRANSCOST));
						productBean.setNote(json.optString(NOTE));
						productBean.setStatus(json.optInt(STATUS));

						if (json.has(SPECSLIST)) {
							ArrayList<SpecsBean> specsBeans = new ArrayList<SpecsBean>();
							JSONArray specsBeanJsonArray = json.getJSONArray(SPECSLIST);
							for (int j = 0; j < specsBeanJsonArray.length(); j++) {
								JSONObject specsJson = specsBeanJsonArray.getJSONObject(j);
								SpecsBean specsBean = new SpecsBean();
								specsBean.setSpecsId(specsJson.optString(SPECSID));
								specsBean.setProductId(specsJson.optString(PRODUCTID));
								specsBean.setSpecsName(specsJson.optString(SPECSNAME));
								specsBean.setOldPrice(specsJson.optDouble(OLDPRICE));
								specsBean.setPrice(specsJson.optDouble(PRICE));
								specsBean.setIsDefault(specsJson.optInt(ISDEFAULT));
								specsBeans.add(specsBean);
							}
							productBean.setSpecsList(specsBeans);
						}

						if (json.has(LABLELIST)) {
							ArrayList<LableBean> lableBeans = new ArrayList<LableBean>();
							JSONArray lableBeanJsonArray = json.getJSONArray(LABLELIST);
							for (int j = 0; j < lableBeanJsonArray.length(); j++) {
								JSONObject lableJson = lableBeanJsonArray.getJSONObject(j);
								LableBean lableBean = new LableBean();
								lableBean.setLabelId(lableJson.optString(LABLEID));
								lableBean.setProductId(lableJson.optString(PRODUCTID));
								lableBean.setTitle(lableJson.optString(TITLE));
								lableBean.setRank(lableJson.optInt(RANK));
								lableBeans.add(lableBean);
							}
							productBean.setLableList(lableBeans);
						}
						productBeans.add(productBean);
					}
					bundle.putSerializable(DATA, productBeans);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}



	/**
	 * 商品详情
	 */
	public static Bundle parserProductDetail(String result) {
		// DATA is a single object here, stored as one ProductBean rather than a list. Callers must
		// therefore cast the DATA entry to ProductBean, not to ArrayList.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					JSONObject json = jsonObject.getJSONObject(DATA);
					ProductBean productBean = new ProductBean();
					productBean.setProductId(json.optString(PRODUCTID));
					productBean.setCategoryId(json.optString(CATEGORYID));
					productBean.setName(json.optString(NAME));
					productBean.setImage(json.optString(IMAGE));
					productBean.setOldPrice(json.optDouble(OLDPRICE));
					productBean.setPrice(json.optDouble(PRICE));
					productBean.setSoldCount(json.optInt(SOLDCOUNT));
					// Only this parser reads isFavorite. It arrives as an int, and a missing value
					// reads as 0.
					productBean.setIsFavorite(json.optInt(ISFAVORITE));
					productBean.setDetail(json.optString(DETAIL));
					productBean.setDescription(json.optString(DESCRIPTION));
					productBean.setTranCost(json.optDouble(TRANSCOST));
					productBean.setNote(json.optString(NOTE));
					productBean.setStatus(json.optInt(STATUS));

					if (json.has(SPECSLIST)) {
						ArrayList<SpecsBean> specsBeans = new ArrayList<SpecsBean>();
						JSONArray specsBeanJsonArray = json.getJSONArray(SPECSLIST);
						for (int j = 0; j < specsBeanJsonArray.length(); j++) {
							JSONObject specsJson = specsBeanJsonArray.getJSONObject(j);
							SpecsBean specsBean = new SpecsBean();
							specsBean.setSpecsId(specsJson.optString(SPECSID));
							specsBean.setProductId(specsJson.optString(PRODUCTID));
							specsBean.setSpecsName(specsJson.optString(SPECSNAME));
							specsBean.setOldPrice(specsJson.optDouble(OLDPRICE));
							specsBean.setPrice(specsJson.optDouble(PRICE));
							specsBean.setIsDefault(specsJson.optInt(ISDEFAULT));
							specsBeans.add(specsBean);
						}
						productBean.setSpecsList(specsBeans);
					}

					if (json.has(LABLELIST)) {
						ArrayList<LableBean> lableBeans = new ArrayList<LableBean>();
						JSONArray lableBeanJsonArray = json.getJSONArray(LABLELIST);
						for (int j = 0; j < lableBeanJsonArray.length(); j++) {
							JSONObject lableJson = lableBeanJsonArray.getJSONObject(j);
							LableBean lableBean = new LableBean();
							lableBean.setLabelId(lableJson.optString(LABLEID));
							lableBean.setProductId(lableJson.optString(PRODUCTID));
							lableBean.setTitle(lableJson.optString(TITLE));
							lableBean.setRank(lableJson.optInt(RANK));
							lableBeans.add(lableBean);
						}
						productBean.setLableList(lableBeans);
					}
					bundle.putSerializable(DATA, productBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}


	/**
	 * 商品收藏 favorite
	 */
	public static Bundle parserFavorite(String result) {
		// Status only, as in parserBase. Any DATA the server sends is ignored.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			isSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 取消商品收藏 cancelFavorite
	 */
	public static Bundle parserCancelFavorite(String result) {
		// Status only. Success is judged solely by code 1 in isSuccess.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			isSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 修改收货地址接口 updateAddress
	 */
	public static Bundle parserUpdateAddress(String result) {
		// Status only. The updated address is not read back from DATA, so the caller works from
		// its own copy.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			isSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 删除收货地址接口 deleAddress
	 */
	public static Bundle parserDeleAddress(String result) {
		// Status only, as in parserBase.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			isSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 设置默认收货地址 setDefault
	 */
	public static Bundle parserSetDefault(String result) {
		// Status only. Which address became the default is not read from the response.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			isSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 获取用户默认收货地址 getDefault
	 */
	public static Bundle parserGetDefault(String result) {
		// Maps one address object, including status. If DATA is absent, only CODE and MESSAGE are
		// present, so callers should check containsKey(DATA) before casting it to Address.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					JSONObject json = jsonObject.getJSONObject(DATA);
					Address address = new Address();
					address.setAddressId(json.optString(ADDRESSID));
					address.setUserId(json.optString(USERID));
					address.setName(json.optString(NAME));
					address.setPhone(json.optString(PHONE));
					address.setUserCity(json.optString(USERCITY));
					address.setUserStreet(json.optString(USERSTREET));
					address.setAddressDetail(json.optString(ADDRESSDETAIL));
					address.setStatus(json.optInt(STATUS));
					bundle.putSerializable(DATA, address);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 获取城市列表 getAreaList
	 */
	public static Bundle parserGetAreaList(String result) {
		// DATA is an array of areas, each optionally carrying the stores within it. The stores are
		// parsed into StoreBeans with the same mapping that parserGetStoreList uses.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					ArrayList<AreaBean> areaBeans = new ArrayList<AreaBean>();
					JSONArray areaBeanJsonArray = jsonObject.getJSONArray(DATA);
					for (int i = 0; i < areaBeanJsonArray.length(); i++) {
						JSONObject json = areaBeanJsonArray.getJSONObject(i);
						AreaBean areaBean = new AreaBean();
						// Only index 0 is preselected, so the first area in server order is the
						// initial choice. An empty array yields an empty list with nothing
						// selected.
						if (i == 0){
							areaBean.setSelected(true);
						}else{
							areaBean.setSelected(false);
						}
						areaBean.setId(json.optString(ID));
						// Here CODE is a field of the area entry, read as a string. It is separate
						// from the response status already stored as an int in the Bundle.
						areaBean.setCode(json.optString(CODE));
						areaBean.setName(json.optString(NAME));
						areaBean.setCitycode(json.optString(CITYCODE));

						if (json.has(STORELIST)) {
							ArrayList<StoreBean> storeBeans = new ArrayList<StoreBean>();
							JSONArray storeBeanJsonArray = json.getJSONArray(STORELIST);
							for (int j = 0; j < storeBeanJsonArray.length(); j++) {
								JSONObject storeJson = storeBeanJsonArray.getJSONObject(j);
								StoreBean storeBean = new StoreBean();
								storeBean.setStoreId(storeJson.optString(STOREID));
								storeBean.setAreaId(storeJson.optString(AREAID));
								storeBean.setName(storeJson.optString(NAME));
								storeBean.setStoreTime(storeJson.optString(STORETIME));
								// Missing coordinates become NaN through optDouble. Distance, by
								// contrast, is kept as a string exactly as sent.
								storeBean.setLongitude(storeJson.optDouble(LONGITUDE));
								storeBean.setLatitude(storeJson.optDouble(LATITUDE));
								storeBean.setAddress(storeJson.optString(ADDRESS));
								storeBean.setTelphone(storeJson.optString(TELPHONE));
								storeBean.setDescription(storeJson.optString(DESCRIPTION));
								storeBean.setRank(storeJson.optInt(RANK));
								storeBean.setDistance(storeJson.optString(DISTANCE));
								storeBeans.add(storeBean);
							}
							areaBean.setStoreList(storeBeans);
						}
						areaBeans.add(areaBean);
					}
					bundle.putSerializable(DATA, areaBeans);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 获取门店列表
	 */
	public static Bundle parserGetStoreList(String result) {
		// Same store mapping as the nested storeList in parserGetAreaList, but the array is DATA
		// itself.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					ArrayList<StoreBean> storeBeans = new ArrayList<StoreBean>();
					JSONArray storeBeanJsonArray = jsonObject.getJSONArray(DATA);
					for (int j = 0; j < storeBeanJsonArray.length(); j++) {
						JSONObject storeJson = storeBeanJsonArray.getJSONObject(j);
						StoreBean storeBean = new StoreBean();
						storeBean.setStoreId(storeJson.optString(STOREID));
						storeBean.setAreaId(storeJson.optString(AREAID));
						storeBean.setName(storeJson.optString(NAME));
						storeBean.setStoreTime(storeJson.optString(STORETIME));
						storeBean.setLongitude(storeJson.optDouble(LONGITUDE));
						storeBean.setLatitude(storeJson.optDouble(LATITUDE));
						storeBean.setAddress(storeJson.optString(ADDRESS));
						storeBean.setTelphone(storeJson.optString(TELPHONE));
						storeBean.setDescription(storeJson.optString(DESCRIPTION));
						storeBean.setRank(storeJson.optInt(RANK));
						storeBean.setDistance(storeJson.optString(DISTANCE));
						storeBeans.add(storeBean);
					}
					bundle.putSerializable(DATA, storeBeans);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 生成订单
	 */
	public static Bundle parserSaveOrder(String result) {
		// DATA is an object with an optional order object and an optional charge. Each is stored
		// under its own key only when present, so a success Bundle may hold either one, both or
		// neither.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					JSONObject dataObject = jsonObject.getJSONObject(DATA);
					if (dataObject.has(ORDER)) {
						JSONObject json = dataObject.getJSONObject(ORDER);
						// This order bean leaves out createTime, the carrier fields and the detail
						// list, which only parserOrderList reads.
						OrderBean orderBean = new OrderBean();
						orderBean.setOrderId(json.optString(ORDERID));
						orderBean.setUserId(json.optString(USERID));
						orderBean.setAddressId(json.optString(ADDRESSID));
						orderBean.setReceiverName(json.optString(RECEIVERNAME));
						orderBean.setReceiverPhone(json.optString(RECEIVERPHONE));
						orderBean.setReceiverAddress(json.optString(RECEIVERADDRESS));
						orderBean.setUserNote(json.optString(USERNOTE));
						orderBean.setStatus(json.optInt(STATUS));
						orderBean.setTotalCost(json.optDouble(TOTALCOST));
						orderBean.setProductCost(json.optDouble(PRODUCTCOST));
						orderBean.setTransCost(json.optDouble(TRANSCOST));
						orderBean.setActualCost(json.optDouble(ACTUALCOST));
						orderBean.setPayWay(json.optInt(PAYWAY));
						bundle.putSerializable(ORDER, orderBean);
					}
					if (dataObject.has(CHARGE)) {
						// optString renders a nested charge object as its JSON text, giving the
						// caller a string it can pass on unparsed. For example,
						// {"charge":{"id":"x"}} yields the string {"id":"x"}.
						bundle.putString(CHARGE, dataObject.optString(CHARGE));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 查询订单列表
	 */
	public static Bundle parserOrderList(String result) {
		// DATA is an array of orders in server order. Each order carries its own optional detail
		// items.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					ArrayList<OrderBean> orderBeans = new ArrayList<OrderBean>();
					JSONArray orderBeanJsonArray = jsonObject.getJSONArray(DATA);
					for (int i = 0; i < orderBeanJsonArray.length(); i++) {
						JSONObject json = orderBeanJsonArray.getJSONObject(i);
						OrderBean orderBean = new OrderBean();
						orderBean.setOrderId(json.optString(ORDERID));
						orderBean.setUserId(json.optString(USERID));
						orderBean.setAddressId(json.optString(ADDRESSID));
						orderBean.setReceiverName(json.optString(RECEIVERNAME));
						orderBean.setReceiverPhone(json.optString(RECEIVERPHONE));
						orderBean.setReceiverAddress(json.optString(RECEIVERADDRESS));
						orderBean.setUserNote(json.optString(USERNOTE));
						orderBean.setStatus(json.optInt(STATUS));
						orderBean.setTotalCost(json.optDouble(TOTALCOST));
						orderBean.setProductCost(json.optDouble(PRODUCTCOST));
						// Shipping cost is read from "tranCost", the same key products use.
						orderBean.setTransCost(json.optDouble(TRANSCOST));
						orderBean.setActualCost(json.optDouble(ACTUALCOST));
						orderBean.setPayWay(json.optInt(PAYWAY));
						orderBean.setCreateTime(json.optString(CREATETIME));
						orderBean.setTranCorp(json.optString(TRANCORP));
						orderBean.setTranCorpCode(json.optString(TRANCORPCODE));
						orderBean.setTranNo(json.optString(TRANNO));

						// Detail items are attached only when detailList is present and keep array
						// order. A missing count falls back to 0 and a missing price to NaN.
						if (json.has(DETAILLIST)) {
							ArrayList<OrderDetailBean> orderDetailBeans = new ArrayList<OrderDetailBean>();
							JSONArray orderDetailBeanJsonArray = json.getJSONArray(DETAILLIST);
							for (int j = 0; j < orderDetailBeanJsonArray.length(); j++) {
								JSONObject orderDetailJson = orderDetailBeanJsonArray.getJSONObject(j);
								OrderDetailBean orderDetailBean = new OrderDetailBean();
								orderDetailBean.setOrderDetailtId(orderDetailJson.optString(ORDERIDDETAILTID));
								orderDetailBean.setOrderId(orderDetailJson.optString(ORDERID));
								orderDetailBean.setProductId(orderDetailJson.optString(PRODUCTID));
								orderDetailBean.setProductName(orderDetailJson.optString(PRODUCTNAME));
								orderDetailBean.setSpecsId(orderDetailJson.optString(SPECSID));
								orderDetailBean.setSpecsName(orderDetailJson.optString(SPECSNAME));
								orderDetailBean.setProductImage(orderDetailJson.optString(PRODUCTIMAGE));
								orderDetailBean.setCount(orderDetailJson.optInt(COUNT));
								orderDetailBean.setPrice(orderDetailJson.optDouble(PRICE));
								orderDetailBeans.add(orderDetailBean);
							}
							orderBean.setDetailList(orderDetailBeans);
						}
						orderBeans.add(orderBean);
					}
					bundle.putSerializable(DATA, orderBeans);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 订单支付接口
	 */
	public static Bundle parserOrderPay(String result) {
		// Same shape and keys as parserSaveOrder. On success, ORDER and CHARGE are filled
		// independently when present in DATA.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					JSONObject dataObject = jsonObject.getJSONObject(DATA);
					if (dataObject.has(ORDER)) {
						JSONObject json = dataObject.getJSONObject(ORDER);
						OrderBean orderBean = new OrderBean();
						orderBean.setOrderId(json.optString(ORDERID));
						orderBean.setUserId(json.optString(USERID));
						orderBean.setAddressId(json.optString(ADDRESSID));
						orderBean.setReceiverName(json.optString(RECEIVERNAME));
						orderBean.setReceiverPhone(json.optString(RECEIVERPHONE));
						orderBean.setReceiverAddress(json.optString(RECEIVERADDRESS));
						orderBean.setUserNote(json.optString(USERNOTE));
						orderBean.setStatus(json.optInt(STATUS));
						orderBean.setTotalCost(json.optDouble(TOTALCOST));
						orderBean.setProductCost(json.optDouble(PRODUCTCOST));
						orderBean.setTransCost(json.optDouble(TRANSCOST));
						orderBean.setActualCost(json.optDouble(ACTUALCOST));
						orderBean.setPayWay(json.optInt(PAYWAY));
						bundle.putSerializable(ORDER, orderBean);
					}
					if (dataObject.has(CHARGE)) {
						bundle.putString(CHARGE, dataObject.optString(CHARGE));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 添加收货地址
	 */
	public static Bundle parserAddAddress(String result) {
		// Maps the new address like parserGetDefault but never reads status, so the returned
		// Address keeps whatever status the Address bean starts with.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					JSONObject json = jsonObject.getJSONObject(DATA);
					Address address = new Address();
					address.setAddressId(json.optString(ADDRESSID));
					address.setUserId(json.optString(USERID));
					address.setName(json.optString(NAME));
					address.setPhone(json.optString(PHONE));
					address.setUserCity(json.optString(USERCITY));
					address.setUserStreet(json.optString(USERSTREET));
					address.setAddressDetail(json.optString(ADDRESSDETAIL));
					bundle.putSerializable(DATA, address);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 查询收货地址
	 */
	public static Bundle parserAddressList(String result) {
		// Maps each address, including status, in server order. It reads the same fields as
		// parserGetDefault.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					ArrayList<Address> addresses = new ArrayList<Address>();
					JSONArray jsonArray = jsonObject.getJSONArray(DATA);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						Address address = new Address();
						address.setUserId(json.optString(USERID));
						address.setAddressId(json.optString(ADDRESSID));
						address.setName(json.optString(NAME));
						address.setPhone(json.optString(PHONE));
						address.setUserCity(json.optString(USERCITY));
						address.setUserStreet(json.optString(USERSTREET));
						address.setAddressDetail(json.optString(ADDRESSDETAIL));
						address.setStatus(json.optInt(STATUS));
						addresses.add(address);
					}
					bundle.putSerializable(DATA, addresses);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 查询收藏列表
	 */
	public static Bundle parserFavoriteList(String result) {
		// The favorites list can be shorter than the DATA array, because entries without product
		// info are skipped. Positions in the stored list therefore need not match server indices.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					ArrayList<GoodsFavs> goodsFavsArrayList = new ArrayList<GoodsFavs>();
					JSONArray jsonArray = jsonObject.getJSONArray(DATA);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						GoodsFavs goodsFavs = new GoodsFavs();
						goodsFavs.setUserId(json.optString(USERID));
						goodsFavs.setFavoriteId(json.optString(FAVORITEID));
						// A favorite whose PRODUCTINFO is missing, null or not an object (a deleted
						// product) is left out: its row and its click need the product.
						JSONObject productInfoObject = json.optJSONObject(PRODUCTINFO);
						if (productInfoObject != null){
							ProductInfoBean productInfoBean = new ProductInfoBean();
							productInfoBean.setProductId(productInfoObject.optString(PRODUCTID));
							productInfoBean.setCategoryId(productInfoObject.optString(CATEGORYID));
							productInfoBean.setProductId(productInfoObject.optString(PRODUCTID));
							productInfoBean.setName(productInfoObject.optString(NAME));
							productInfoBean.setImage(productInfoObject.optString(IMAGE));
							// The price fields are narrowed to float. A missing value stays NaN,
							// and large values lose precision; for example, 12345678.9 becomes
							// 12345679.0.
							productInfoBean.setOldPrice((float) productInfoObject.optDouble(OLDPRICE));
							productInfoBean.setPrice((float) productInfoObject.optDouble(PRICE));
							productInfoBean.setSoldCount(productInfoObject.optInt(SOLDCOUNT));
							productInfoBean.setDetail(productInfoObject.optString(DETAIL));
							productInfoBean.setDescription(productInfoObject.optString(DESCRIPTION));
							productInfoBean.setTranCost((float) productInfoObject.optDouble(TRANSCOST));
							productInfoBean.setNote(productInfoObject.optString(NOTE));
							productInfoBean.setStatus(productInfoObject.optInt(STATUS));
							goodsFavs.setProductInfoBeans(productInfoBean);
							goodsFavsArrayList.add(goodsFavs);
						}
					}
					bundle.putSerializable(DATA,goodsFavsArrayList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 合作事项
	 */
	public static Bundle Cooperation(String result) {
		// DATA is an array, of which only the first element is read. An empty array makes
		// getJSONObject(0) throw, so the content keys are absent while CODE stays 1.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)){
					JSONObject json = jsonObject.getJSONArray(DATA).getJSONObject(0);
					bundle.putString(INDEXSETID,json.optString(INDEXSETID));
					bundle.putInt(TYPE,json.optInt(TYPE));
					bundle.putString(TITLE,json.optString(TITLE));
					bundle.putString(CONTENT,json.optString(CONTENT));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 新手指南
	 */
	public static Bundle guidelines(String result) {
		// Same single-entry read as Cooperation, under the same four keys.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)){
					JSONObject json = jsonObject.getJSONArray(DATA).getJSONObject(0);
					bundle.putString(INDEXSETID,json.optString(INDEXSETID));
					bundle.putInt(TYPE,json.optInt(TYPE));
					bundle.putString(TITLE,json.optString(TITLE));
					bundle.putString(CONTENT,json.optString(CONTENT));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 关于我们
	 */
	public static Bundle aboutUs(String result) {
		// Same single-entry read as Cooperation. Entries after the first are ignored.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)){
					JSONObject json = jsonObject.getJSONArray(DATA).getJSONObject(0);
					bundle.putString(INDEXSETID,json.optString(INDEXSETID));
					bundle.putInt(TYPE,json.optInt(TYPE));
					bundle.putString(TITLE,json.optString(TITLE));
					bundle.putString(CONTENT,json.optString(CONTENT));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 意见反馈
	 */
	public static Bundle parserFeedBack(String result) {
		// Stores the echoed userId, text and token as flat strings. DATA must be an object, or
		// getJSONObject throws.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					JSONObject json = jsonObject.getJSONObject(DATA);
					bundle.putString(USERID,json.optString(USERID));
					bundle.putString(TEXT,json.optString(TEXT));
					bundle.putString(TOKEN,json.optString(TOKEN));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}


	/**
	 * 修改个人信息 updateInfo
	 */
	public static Bundle parserUpdateInfo(String result) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			isSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 获取最新版本
	 */
	public static Bundle getVersion(String result) {
		// The version code is kept as a String, "" when absent. Comparing it with an installed int
		// version needs parsing by the caller.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					JSONObject json = jsonObject.getJSONObject(DATA);
					bundle.putString(VERSIONCODE,json.optString(VERSIONCODE));
					bundle.putString(VERSIONNAME,json.optString(VERSIONNAME));
					bundle.putString(VERSIONURL,json.optString(VERSIONURL));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 获取个人信息接口
	 */
	public static Bundle getUserInfo(String result) {
		// Writes the same keys and types as parserLogin, so code that reads a login Bundle can
		// also read this one.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					JSONObject json = jsonObject.getJSONObject(DATA);
					bundle.putString(USERID, json.optString(USERID));
					bundle.putString(PHONE, json.optString(PHONE));
					bundle.putString(TOKEN, json.optString(TOKEN));
					bundle.putString(NAME, json.optString(NAME));
					bundle.putInt(SEX, json.optInt(SEX));
					bundle.putString(HEADIMAGEURL, json.optString(HEADIMAGEURL));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 注册协议
	 */
	public static Bundle RegistProtocol(String result) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)){
					JSONObject json = jsonObject.getJSONArray(DATA).getJSONObject(0);
					bundle.putString(INDEXSETID,json.optString(INDEXSETID));
					bundle.putInt(TYPE,json.optInt(TYPE));
					bundle.putString(TITLE,json.optString(TITLE));
					bundle.putString(CONTENT,json.optString(CONTENT));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 上传头像
	 */
	public static Bundle parserUploadHeaderImage(String result) {
		// optString stores DATA as text whatever its JSON type. A string comes back unchanged, and
		// an object or array becomes its JSON text.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					bundle.putString(DATA, jsonObject.optString(DATA));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 系统消息列表 sysMessageListing
	 */
	public static Bundle sysMessageListing(String result) {
		// Builds MessageBeans in server order. type falls back to 0 and productId to "" when
		// absent.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				if (jsonObject.has(DATA)) {
					ArrayList<MessageBean> messageBeans = new ArrayList<MessageBean>();
					JSONArray jsonArray = jsonObject.getJSONArray(DATA);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						MessageBean systemMessageBean = new MessageBean();
						systemMessageBean.setMsgId(json.optString(MSGID));
						systemMessageBean.setTitle(json.optString(TITLE));
						systemMessageBean.setContent(json.optString(CONTENT));
						systemMessageBean.setImage(json.optString(IMAGE));
						systemMessageBean.setType(json.optInt(TYPE));
						systemMessageBean.setProductId(json.optString(PRODUCTID));
						systemMessageBean.setReceiverUserId(json.optString(RECEIVERUSERID));
						systemMessageBean.setReleaseTime(json.optString(RELEASETIME));
						messageBeans.add(systemMessageBean);
					}
					bundle.putSerializable(DATA, messageBeans);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 取消订单接口
	 */
	public static Bundle parserCancelOrder(String result) {
		// Status only, as in parserBase.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			isSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 删除订单 deleteOrder
	 */
	public static Bundle parserDeleteOrder(String result) {
		// Status only. The Bundle holds CODE and MESSAGE, or nothing if the text was not JSON.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			isSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 完成订单接口
	 */
	public static Bundle parserCompleteOrder(String result) {
		// Status only, as in parserBase.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			isSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 获取未读消息数量
	 */
	public static Bundle parserGetUnReadMessage(String result) {
		// Both counts are put together or not at all, and optJSONObject cannot throw here. So once
		// the text parses, a success Bundle never loses its status to a payload error.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				// A DATA that is null or not an object leaves both counts out, and a missing count reads as 0.
				JSONObject json = jsonObject.optJSONObject(DATA);
				if (json != null){
					bundle.putInt(PRODUCTUNREADCOUNT,json.optInt(PRODUCTUNREADCOUNT));
					bundle.putInt(SYSTEMUNREADCOUNT,json.optInt(SYSTEMUNREADCOUNT));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 获取验证码接口 getCode
	 */
	public static Bundle parserGetCode(String result) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (isSuccess(bundle, jsonObject)) {
				// DATA is read with optJSONObject, so a missing or non-object payload is simply
				// skipped instead of throwing.
				JSONObject json = jsonObject.optJSONObject(DATA);
				if (json != null){
					// This put replaces the int status under CODE with the data's code string.
					// After success, callers must read this key with getString; the status itself
					// is no longer in the Bundle.
					bundle.putString(CODE,json.optString(CODE));
					bundle.putString(PHONE,json.optString(PHONE));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}


}
