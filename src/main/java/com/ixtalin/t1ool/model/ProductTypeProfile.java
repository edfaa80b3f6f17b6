/*
 * Holds a product category's name and its SingleProductInfoProfile products. An instance can be
 * built from a JSON object by createProfile, or from a row of the ProductTypeProfile table by the
 * Cursor constructor. The static constants describe that table for a content provider: its URI,
 * its MIME types, the type-name column, and the CREATE TABLE statement, whose _ID comes from
 * BaseColumns. Only the type name is a column, so the product list is not stored in the row.
 */
package com.ixtalin.t1ool.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductTypeProfile implements BaseColumns {

    public String strTypeName;

    public List<SingleProductInfoProfile> productList;

    public static final String TABLE_NAME = "ProductTypeProfile";
    public static final Uri CONTENT_URI = Uri.parse("content://"
            + "com.ixtalin.t1ool" + "/" + TABLE_NAME);

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/"
            + ProductTypeProfile.class.getName();
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/"
            + ProductTypeProfile.class.getName();
    public static final String COLUMN_NAME_TYPE_NAME = "_type_name";
    public static final int DEFAULT_ID = 0;

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (" + _ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME_TYPE_NAME
            + " TEXT" + ");";

    public ProductTypeProfile() {
        strTypeName = "";

        productList = new ArrayList<SingleProductInfoProfile>();
    }

    /**
     * Restores only the type name from the cursor's current row and leaves the product list empty.
     * The cursor must include the _type_name column for getColumnIndex to find it.
     */
    public ProductTypeProfile(Cursor c) {
        productList = new ArrayList<SingleProductInfoProfile>();
        strTypeName = c.getString(c
                .getColumnIndex(COLUMN_NAME_TYPE_NAME));
    }

    public static ProductTypeProfile createProfile(JSONObject jsonObject)
            throws JSONException {

        ProductTypeProfile productType = new ProductTypeProfile();
        productType.strTypeName = jsonObject.optString("strTypeName");
        // Unlike the other list parsers, optJSONArray is used here, so a missing or non-array
        // productList gives null instead of throwing.
        JSONArray jsonArray = jsonObject.optJSONArray("productList");

        JSONArrayParser<SingleProductInfoProfile> productArrayParser = new JSONArrayParser<SingleProductInfoProfile>() {

            @Override
            protected SingleProductInfoProfile getObjectFromJson(JSONObject object)
                    throws JSONException {
                return SingleProductInfoProfile.createProfile(object);
            }
        };
        productType.productList = productArrayParser
                .getObjectsListFromArray(jsonArray);

        // Each product is stamped with its category's name so that it still carries its type once
        // taken out of this list. For example, a category "Tea" sets "Tea" on every product in it.
        for (SingleProductInfoProfile item : productType.productList) {
            item.setStrTypeName(productType.strTypeName);
        }

        return productType;
    }

    /**
     * Reads from the argument, not from this, and puts only the type name. _ID is left out, so
     * AUTOINCREMENT assigns it when the row is inserted.
     */
    public ContentValues getContentValues(
            ProductTypeProfile productType) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_TYPE_NAME, productType.getStrTypeName());
        return contentValues;
    }

    public String getStrTypeName() {
        return strTypeName;
    }

    public void setStrTypeName(String strTypeName) {
        this.strTypeName = strTypeName;
    }

    public List<SingleProductInfoProfile> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<SingleProductInfoProfile> productList) {
        this.productList = productList;
    }

}
