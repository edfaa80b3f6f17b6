/*
 * Turns a JSON response into a status, a message, a left-score integer and a list of order
 * records. The static createProfile reads ret, info and iLeftScore first. It throws
 * ResultException carrying info unless ret is exactly "success", and only then reads the
 * localOrderNodeList array, handing each element to LocalOrderNode.createProfile through an
 * anonymous JSONArrayParser. LocalOrderNode is a plain holder whose own createProfile fills every
 * field with org.json opt reads, so missing keys yield defaults instead of errors.
 */
package com.ixtalin.t1ool.extentions.hq.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllLocalOrderInfo {
    private String ret = "";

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

    private String info = "";

    public int getiLeftScore() {
        return iLeftScore;
    }

    public void setiLeftScore(int iLeftScore) {
        this.iLeftScore = iLeftScore;
    }

    private int iLeftScore;

    public List<LocalOrderNode> getLocalOrderNodeList() {
        return localOrderNodeList;
    }

    public void setLocalOrderNodeList(List<LocalOrderNode> localOrderNodeList) {
        this.localOrderNodeList = localOrderNodeList;
    }

    /**
     * Null until createProfile or the setter assigns it; the getter returns whatever reference is
     * stored.
     */
    private List<LocalOrderNode> localOrderNodeList;

    public static AllLocalOrderInfo createProfile(JSONObject jsonObject) throws JSONException, ResultException {
        AllLocalOrderInfo allLocalOrderInfo = new AllLocalOrderInfo();

        allLocalOrderInfo.ret = jsonObject.optString("ret");
        allLocalOrderInfo.info = jsonObject.optString("info");
        // optInt gives 0 when iLeftScore is absent or not numeric, so a 0 here cannot tell a
        // missing score from a real zero.
        allLocalOrderInfo.iLeftScore = jsonObject.optInt("iLeftScore");

        // optString returns "" for a missing ret, so a response without ret fails this check too.
        // Checking before reading the array makes an error response surface as ResultException
        // with the server's info text, rather than as a JSONException for a missing list.
        if (!allLocalOrderInfo.ret.equals("success")) {
            throw new ResultException(allLocalOrderInfo.info);
        }

        // Unlike the opt reads above, getJSONArray throws JSONException when the key is absent or
        // not an array, so a success response must carry the list.
        JSONArray localOrderNodeList = jsonObject.getJSONArray("localOrderNodeList");

        // The anonymous subclass supplies the conversion for each element object;
        // LocalOrderNode.createProfile itself does not throw JSONException.
        JSONArrayParser<LocalOrderNode> arrayParser = new JSONArrayParser<LocalOrderNode>() {
            @Override
            protected LocalOrderNode getObjectFromJson(JSONObject jsonObject) throws JSONException {
                return LocalOrderNode.createProfile(jsonObject);
            }
        };

        allLocalOrderInfo.localOrderNodeList = arrayParser.getObjectsListFromArray(localOrderNodeList);
        return allLocalOrderInfo;
    }

    /**
     * Holds one order record. Getters and setters only copy fields, and createProfile never leaves
     * a string field null because optString defaults to "".
     */
    public static class LocalOrderNode {
        public int getiOrderRecordID() {
            return iOrderRecordID;
        }

        public void setiOrderRecordID(int iOrderRecordID) {
            this.iOrderRecordID = iOrderRecordID;
        }

        public String getStrProductName() {
            return strProductName;
        }

        public void setStrProductName(String strProductName) {
            this.strProductName = strProductName;
        }

        public double getiPrice() {
            return iPrice;
        }

        public void setiPrice(double iPrice) {
            this.iPrice = iPrice;
        }

        public String getStrPiclink() {
            return strPiclink;
        }

        public void setStrPiclink(String strPiclink) {
            this.strPiclink = strPiclink;
        }

        public int getiNum() {
            return iNum;
        }

        public void setiNum(int iNum) {
            this.iNum = iNum;
        }

        public String getStrAcitveTime() {
            return strAcitveTime;
        }

        public void setStrAcitveTime(String strAcitveTime) {
            this.strAcitveTime = strAcitveTime;
        }

        public int getiIsDeal() {
            return iIsDeal;
        }

        public void setiIsDeal(int iIsDeal) {
            this.iIsDeal = iIsDeal;
        }

        public int getiAllowDealType() {
            return iAllowDealType;
        }

        public void setiAllowDealType(int iAllowDealType) {
            this.iAllowDealType = iAllowDealType;
        }

        public int getiDealType() {
            return iDealType;
        }

        public void setiDealType(int iDealType) {
            this.iDealType = iDealType;
        }

        public String getStrDealTime() {
            return strDealTime;
        }

        public void setStrDealTime(String strDealTime) {
            this.strDealTime = strDealTime;
        }

        private int iOrderRecordID;
        private String strProductName;
        private double iPrice;
        private String strPiclink;
        private int iNum;
        private String strAcitveTime;
        private int iIsDeal;
        private int iAllowDealType;
        private int iDealType;
        private String strDealTime;

        /**
         * Missing strings become "" and missing ints become 0. A missing iPrice becomes NaN from
         * optDouble, so a sum of prices over several records turns NaN if any one record lacks a
         * price.
         */
        public static LocalOrderNode createProfile(JSONObject jsonObject) {
            LocalOrderNode localOrderNode = new LocalOrderNode();
            localOrderNode.iOrderRecordID = jsonObject.optInt("iOrderRecordID");
            localOrderNode.strProductName = jsonObject.optString("strProductName");
            localOrderNode.iPrice = jsonObject.optDouble("iPrice");
            localOrderNode.strPiclink = jsonObject.optString("strPiclink");
            localOrderNode.iNum = jsonObject.optInt("iNum");
            localOrderNode.strAcitveTime = jsonObject.optString("strAcitveTime");
            localOrderNode.iIsDeal = jsonObject.optInt("iIsDeal");
            localOrderNode.iAllowDealType = jsonObject.optInt("iAllowDealType");
            localOrderNode.iDealType = jsonObject.optInt("iDealType");
            localOrderNode.strDealTime = jsonObject.optString("strDealTime");

            return localOrderNode;
        }


    }
}
