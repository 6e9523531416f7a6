/*
 * Parses a list of saved addresses from a JSON response. Each dataList entry becomes an
 * AddressDetailInfor with an id, name, mobile and tel numbers, street address and a default flag.
 * It also gets three Address objects, for city, province and county, each built from its own id
 * and name keys. The list keeps server order. A missing or empty dataList gives an empty list, and
 * a JSONException gives null.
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

public class AddressDetailInforParser extends TigerParser<List<AddressDetailInfor>> {
    public AddressDetailInforParser(TigerRequest<List<AddressDetailInfor>> request) {
        super(request);
    }

    @Override
    public List<AddressDetailInfor> parser(BufferedSource source) throws TigerHttpException {
        List<AddressDetailInfor> addressDetailInforList = null;
        try {
            JSONObject jsonObject = new JSONObject(getWrapperResult(source));
            ResultItem resultItem = new ResultItem(jsonObject);
            addressDetailInforList = new ArrayList<>();
            List<ResultItem> dataListItem = resultItem.getItems("dataList");
            if (null != dataListItem && !dataListItem.isEmpty()) {
                for (ResultItem detailInforItem : dataListItem) {
                    AddressDetailInfor addressDetailInfor = new AddressDetailInfor();
                    addressDetailInfor.setId(detailInforItem.getInt("id"));
                    // is_default is an integer, and any nonzero value marks the default address;
                    // for example 1 gives true and 0 gives false.
                    addressDetailInfor.setCheck(detailInforItem.getInt("is_default") != 0);
                    addressDetailInfor.setDetailAddress(detailInforItem.getString("address"));
                    addressDetailInfor.setName(detailInforItem.getString("name"));
                    addressDetailInfor.setMobileNumber(detailInforItem.getString("mobile"));
                    addressDetailInfor.setTelNumber(detailInforItem.getString("tel"));

                    // Each region level is its own Address with a separate id and name pair, so
                    // one type serves city, province and county alike.
                    Address city = new Address();
                    city.setId(detailInforItem.getInt("city_id"));
                    city.setName(detailInforItem.getString("city_name"));
                    addressDetailInfor.setCity(city);

                    Address province = new Address();
                    province.setId(detailInforItem.getInt("province_id"));
                    province.setName(detailInforItem.getString("province_name"));
                    addressDetailInfor.setProvince(province);

                    // The conty_id and conty_name keys fill the county level, which is stored
                    // through setCounty.
                    Address contry = new Address();
                    contry.setId(detailInforItem.getInt("conty_id"));
                    contry.setName(detailInforItem.getString("conty_name"));
                    addressDetailInfor.setCounty(contry);

                    addressDetailInforList.add(addressDetailInfor);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure throws away entries already added and returns null instead of a
            // partial list.
            addressDetailInforList = null;
        }
        return addressDetailInforList;
    }
}
