/*
 * Reads a flat list of regions from a JSON response. Each dataList entry's id and title keys
 * become an Address id and name. A missing or empty dataList gives an empty list, while malformed
 * JSON prints its stack trace and gives null.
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

public class AddressParser extends TigerParser<List<Address>> {
    public AddressParser(TigerRequest<List<Address>> request) {
        super(request);
    }

    @Override
    public List<Address> parser(BufferedSource source) throws TigerHttpException {
        List<Address> addressList = null;
        try {
            JSONObject jsonObject = new JSONObject(getWrapperResult(source));
            ResultItem resultItem = new ResultItem(jsonObject);
            // Created before dataList is read, so a response without entries still gives a
            // non-null, empty result.
            addressList = new ArrayList<>();
            List<ResultItem> dataListItem = resultItem.getItems("dataList");
            if (null != dataListItem && !dataListItem.isEmpty()) {
                for (ResultItem addressItem : dataListItem) {
                    Address address = new Address();
                    address.setId(addressItem.getInt("id"));
                    address.setName(addressItem.getString("title"));
                    addressList.add(address);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Null marks a parse failure, which is different from the empty list of a response
            // with no regions.
            addressList = null;
        }
        return addressList;
    }
}
