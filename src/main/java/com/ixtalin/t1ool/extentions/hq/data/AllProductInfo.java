/*
 * Parses a product-list response into a status, a message and a list of product entries.
 * createProfile reads ret and info and throws ResultException with info unless ret equals
 * "success". It then requires the productInfoNodeList array and converts each element with
 * ProductInfoNode.createProfile through an anonymous JSONArrayParser. ProductInfoNode carries the
 * product fields read from JSON plus a buyNumber that is not read from JSON but set locally.
 */
package com.ixtalin.t1ool.extentions.hq.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllProductInfo {
    private String ret = "";
    private String info = "";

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

    public List<ProductInfoNode> getProductInfoNodeList() {
        return productInfoNodeList;
    }

    public void setProductInfoNodeList(List<ProductInfoNode> productInfoNodeList) {
        this.productInfoNodeList = productInfoNodeList;
    }

    /**
     * Null until createProfile or the setter runs.
     */
    private List<ProductInfoNode> productInfoNodeList;
    public static AllProductInfo createProfile(JSONObject jsonObject) throws JSONException, ResultException {
        AllProductInfo allProductInfo = new AllProductInfo();

        allProductInfo.ret = jsonObject.optString("ret");
        allProductInfo.info = jsonObject.optString("info");

        // A missing ret reads as "" and fails this check as well. The throw comes before
        // getJSONArray, so an error response without a list reports the server's info instead of a
        // JSONException.
        if (!allProductInfo.ret.equals("success")){
            throw new ResultException(allProductInfo.info);
        }

        // getJSONArray throws JSONException if the key is missing or holds a value that is not an
        // array.
        JSONArray productInfoNodeList = jsonObject.getJSONArray("productInfoNodeList");

        JSONArrayParser<ProductInfoNode> arrayParser = new JSONArrayParser<ProductInfoNode>() {
            @Override
            protected ProductInfoNode getObjectFromJson(JSONObject jsonObject) throws JSONException {
                return ProductInfoNode.createProfile(jsonObject);
            }
        };

        allProductInfo.productInfoNodeList = arrayParser.getObjectsListFromArray(productInfoNodeList);
        return allProductInfo;
    }

    public static class ProductInfoNode{
        public int getiProductID() {
            return iProductID;
        }

        public void setiProductID(int iProductID) {
            this.iProductID = iProductID;
        }

        public String getStrProductName() {
            return strProductName;
        }

        public void setStrProductName(String strProductName) {
            this.strProductName = strProductName;
        }

        public String getStrProductDes() {
            return strProductDes;
        }

        public void setStrProductDes(String strProductDes) {
            this.strProductDes = strProductDes;
        }

        public double getiProductPrice() {
            return iProductPrice;
        }

        public void setiProductPrice(double iProductPrice) {
            this.iProductPrice = iProductPrice;
        }

        public String getStrPicLink() {
            return strPicLink;
        }

        public void setStrPicLink(String strPicLink) {
            this.strPicLink = strPicLink;
        }

        public int getiProductPayMethod() {
            return iProductPayMethod;
        }

        public void setiProductPayMethod(int iProductPayMethod) {
            this.iProductPayMethod = iProductPayMethod;
        }

        public int getBuyNumber() {
            return buyNumber;
        }

        public void setBuyNumber(int buyNumber) {
            this.buyNumber = buyNumber;
        }

        /**
         * Not part of the JSON. createProfile sets it to -1, while a ProductInfoNode made with new
         * keeps the int default 0, so the two ways of building a node start with different values.
         */
        private int    buyNumber;
        private int iProductID;
        private String strProductName;
        private String strProductDes;
        private double iProductPrice;
        /**
         * The "" initializer matters only for instances not built by createProfile. That method
         * overwrites it with optString, which also yields "" when the key is absent.
         */
        private String strPicLink = "";
        private int iProductPayMethod;
        public static ProductInfoNode createProfile(JSONObject jsonObject){
            ProductInfoNode productInfoNode = new ProductInfoNode();

            productInfoNode.iProductID = jsonObject.optInt("iProductID");
            productInfoNode.strProductName = jsonObject.optString("strProductName");
            productInfoNode.strProductDes = jsonObject.optString("strProductDes");
            // optDouble yields NaN when iProductPrice is missing or not numeric.
            productInfoNode.iProductPrice = jsonObject.optDouble("iProductPrice");
            productInfoNode.strPicLink = jsonObject.optString("strPicLink");
            productInfoNode.iProductPayMethod = jsonObject.optInt("iProductPayMethod");
            productInfoNode.buyNumber = -1;
            return productInfoNode;
        }
    }
}
