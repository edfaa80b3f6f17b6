/*
 * Parses a status reply that holds two lists: banners as BannerInfoProfile and product categories
 * as ProductTypeProfile. createProfile throws ResultException with the info message unless ret
 * equals "success", fetches both arrays, then parses the banners and then the categories through
 * two anonymous JSONArrayParser subclasses. Each category parse also builds that category's
 * product list, so the whole catalog returns in one object.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoAll {

    public String ret;
    public String info;
    public List<BannerInfoProfile> bannerList;
    public List<ProductTypeProfile> productTypeList;

    public ProductInfoAll() {
        ret = "";
        info = "";
        bannerList = new ArrayList<BannerInfoProfile>();
        productTypeList = new ArrayList<ProductTypeProfile>();
    }

    /**
     * Declared to throw Exception, so callers must catch broadly. ResultException and
     * JSONException both leave through this signature.
     */
    public static ProductInfoAll createProfile(JSONObject jsonObject)
            throws Exception {

        ProductInfoAll infoAll = new ProductInfoAll();
        infoAll.ret = jsonObject.optString("ret");
        infoAll.info = jsonObject.optString("info");
        if (!infoAll.ret.equals("success"))
            throw new ResultException(infoAll.info);

        // Both arrays are fetched before either is parsed, so a reply missing productTypeList
        // fails with JSONException before any banner is built.
        JSONArray bannerArray = jsonObject.getJSONArray("bannerList");
        JSONArray productTypeArray = jsonObject.getJSONArray("productTypeList");

        JSONArrayParser<BannerInfoProfile> bannerInfoArrayParser = new JSONArrayParser<BannerInfoProfile>() {

            @Override
            protected BannerInfoProfile getObjectFromJson(JSONObject object)
                    throws JSONException {

                return BannerInfoProfile.createProfile(object);
            }
        };
        infoAll.bannerList = bannerInfoArrayParser
                .getObjectsListFromArray(bannerArray);

        JSONArrayParser<ProductTypeProfile> productTypeArrayParser = new JSONArrayParser<ProductTypeProfile>() {

            @Override
            protected ProductTypeProfile getObjectFromJson(JSONObject object)
                    throws JSONException {
                return ProductTypeProfile.createProfile(object);
            }
        };
        infoAll.productTypeList = productTypeArrayParser
                .getObjectsListFromArray(productTypeArray);
        return infoAll;

    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<BannerInfoProfile> getBannerList() {
        return bannerList;
    }

    /**
     * Takes an ArrayList although the field is a List, so a caller that holds only a List must
     * copy it into an ArrayList to use this setter.
     */
    public void setBannerList(ArrayList<BannerInfoProfile> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ProductTypeProfile> getProductTypeList() {
        return productTypeList;
    }

    public void setProductTypeList(
            ArrayList<ProductTypeProfile> productTypeList) {
        this.productTypeList = productTypeList;
    }

}
