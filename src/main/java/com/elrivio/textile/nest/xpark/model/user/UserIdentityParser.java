/*
 * Parses the list of user identities from a JSON response. It reads the occupationList key rather
 * than dataList, and maps each entry's id and occupation_name onto a UserIdentity. A missing or
 * empty list gives an empty result, and malformed JSON gives null.
 */
package com.elrivio.textile.nest.xpark.model.user;

import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerParser;
import com.misarex.library.request.TigerRequest;

import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdentityParser extends TigerParser<List<UserIdentity>> {
    public UserIdentityParser(TigerRequest<List<UserIdentity>> request) {
        super(request);
    }

    @Override
    public List<UserIdentity> parser(BufferedSource source) throws TigerHttpException {
        List<UserIdentity> userIdentities = null;
        try {
            JSONObject jsonObject = new JSONObject(getWrapperResult(source));
            ResultItem resultItem = new ResultItem(jsonObject);
            // Created before the list is read, so a response without occupations still returns an
            // empty, non-null list.
            userIdentities = new ArrayList<>();
            List<ResultItem> dataListItem = resultItem.getItems("occupationList");
            if (null != dataListItem && !dataListItem.isEmpty()) {
                for (ResultItem identityItem : dataListItem) {
                    UserIdentity userIdentity = new UserIdentity();
                    userIdentity.setId(identityItem.getInt("id"));
                    userIdentity.setName(identityItem.getString("occupation_name"));
                    userIdentities.add(userIdentity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Null marks a parse failure, which is different from an empty list of identities.
            userIdentities = null;
        }
        return userIdentities;
    }
}
