/*
 * Holds one question-and-answer pair, filled either from a JSON object or from two strings, and
 * exposes both through plain getters and setters.
 */
package com.ixtalin.t1ool.model.beans;

import org.json.JSONException;
import org.json.JSONObject;

public class QandAItem {

    //Q：常见问题(question)，A：常见回答(answer)
    String mQuestions;
    String mAnswer;

    /**
     * Both keys must be present: JSONObject.getString throws JSONException when "Q" or "A" is
     * missing, so no item is returned.
     */
    public QandAItem(JSONObject json) throws JSONException {
        mQuestions = json.getString("Q");
        mAnswer = json.getString("A");
    }

    public QandAItem(String question, String answer) {
        mQuestions = question;
        mAnswer = answer;
    }

    public String getmQuestions() {
        return mQuestions;
    }

    public void setmQuestions(String mQuestions) {
        this.mQuestions = mQuestions;
    }

    public String getmAnswer() {
        return mAnswer;
    }

    public void setmAnswer(String mAnswer) {
        this.mAnswer = mAnswer;
    }
}
