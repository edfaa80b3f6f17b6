/*
 * Submits a user suggestion through SuggestionMgr and turns the JSON reply into a result. A reply
 * whose integer "result" is 1 gives true, any other value raises ResultException, and a null reply
 * gives false. Callers share the single instance held in mInstance.
 */
package com.ixtalin.t1ool.model.processor;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.http.SuggestionMgr;

import org.json.JSONObject;

public class SuggestionProcessor extends BaseProcessor
{
    private static SuggestionProcessor mInstance = new SuggestionProcessor();

    public static SuggestionProcessor getInstance()
    {
        return mInstance;
    }

    public boolean submitSuggestion(String content, String fromType) throws Exception
    {
        boolean succes = true;
        JSONObject jsonObject = SuggestionMgr.getInstance().submitSuggestion(content, fromType);
        if (jsonObject != null)
        {
            int ret = jsonObject.getInt("result");
            if (ret != 1)
            {
                throw new ResultException("error");
            }
        }
        else
        {
            succes = false;
        }
        return succes;
    }

}
