/*
 * Unlike iFlytek's dialog, which records and recognizes speech, this stub turns typed text into
 * two results, first all words but the last and then the last word; empty text gives error 10118
 * instead, and set parameters are only stored.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek MSC's recognizer dialog (not served by any registry). With no microphone or
 * cloud recognizer available, the user types the utterance; it is delivered in iFlytek's dictation JSON form.
 */
public class RecognizerDialog extends Dialog {

    private final Map<String, String> parameters = new HashMap<String, String>();
    private final EditText input;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView prompt = new TextView(context);
        prompt.setText("请说话…");
        input = new EditText(context);
        Button done = new Button(context);
        done.setText("说完了");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSpeaking();
            }
        });
        layout.addView(prompt);
        layout.addView(input);
        layout.addView(done);
        setContentView(layout);
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    private void finishSpeaking() {
        String text = input.getText() == null ? "" : input.getText().toString().trim();
        RecognizerDialogListener target = listener;
        if (text.isEmpty()) {
            dismiss();
            if (target != null) {
                target.onError(new SpeechError(10118, "您好像没有说话哦"));
            }
            return;
        }
        String json;
        String lastJson;
        try {
            // As iFlytek does, the final segment carries the end of the utterance: here its last word.
            String[] words = text.split("\\s+");
            // One typed word leaves the first result's ws array empty, and every word gets score
            // 0.0 and zero positions.
            json = result(1, false, Arrays.copyOf(words, words.length - 1)).toString();
            lastJson = result(2, true, new String[] {words[words.length - 1]}).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (target != null) {
            target.onResult(new RecognizerResult(json), false);
            target.onResult(new RecognizerResult(lastJson), true);
        }
        dismiss();
    }

    private static JSONObject result(int sn, boolean last, String[] words) throws JSONException {
        JSONArray ws = new JSONArray();
        for (String word : words) {
            JSONObject candidate = new JSONObject();
            candidate.put("sc", 0.0);
            candidate.put("w", word);
            JSONArray cw = new JSONArray();
            cw.put(candidate);
            JSONObject entry = new JSONObject();
            entry.put("bg", 0);
            entry.put("cw", cw);
            ws.put(entry);
        }
        JSONObject json = new JSONObject();
        json.put("sn", sn);
        json.put("ls", last);
        json.put("bg", 0);
        json.put("ed", 0);
        json.put("ws", ws);
        return json;
    }
}
