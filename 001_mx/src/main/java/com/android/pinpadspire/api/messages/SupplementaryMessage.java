package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pinpad's answer to a {@link SuplementaryResponse}: the values of the requested tags, one
 * field per tag, in the order they were requested (an empty field when the card has no value).
 */
public class SupplementaryMessage extends Message {

    private final List<String> lstTags;
    private String data = "";

    public SupplementaryMessage(List<String> lstTags) {
        super(SpireCommands.GO_ONLINE_ID);
        this.lstTags = lstTags;
    }

    public SupplementaryMessage build(String body) {
        parse(body);
        data = body.length() > 3 ? body.substring(3) : "";
        return this;
    }

    /** The fields as received, FS-separated. */
    public String getData() {
        return data;
    }

    /** Requested tag to value, for the tags that got a non-empty value. */
    public Map<String, String> getDataMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < lstTags.size(); i++) {
            String value = field(i);
            if (value != null && !value.isEmpty()) {
                map.put(lstTags.get(i), value);
            }
        }
        return map;
    }
}
