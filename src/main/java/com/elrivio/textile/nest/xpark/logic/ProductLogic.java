/*
 * Wraps the app's server calls for products, the cart, favourites, orders, search and
 * fabric-finding requests, plus a cart copy kept in the local database. Nearly every network
 * method follows one path: take a URL from App's version config, build a TigerJsonRequest or
 * TigerUploadRequest with a parser, fill a JSON body that usually carries the account token and a
 * source field, post it with TigerOkHttp.postAsync, and report back through the inherited
 * sendMessage. That report is a message code plus, mostly, a Bundle whose "success" flag gives the
 * outcome. The one shared state is freightParameter: getOrderProductFreight fills it and
 * createOfflineOrder reads it, so freight must be fetched successfully first.
 */
package com.elrivio.textile.nest.xpark.logic;

import android.content.Context;
import android.os.Bundle;

import com.base.ui.library.logic.BaseLogic;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.misarex.library.TigerOkHttp;
import com.misarex.library.common.RequestCallback;
import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerDefaultParser;
import com.misarex.library.request.TigerJsonRequest;
import com.misarex.library.request.TigerUploadRequest;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.common.FileBean;
import com.elrivio.textile.nest.xpark.model.product.Banner;
import com.elrivio.textile.nest.xpark.model.product.BannerParser;
import com.elrivio.textile.nest.xpark.model.product.BigProductDetailParser;
import com.elrivio.textile.nest.xpark.model.product.BigProductDetailResult;
import com.elrivio.textile.nest.xpark.model.product.FreightParameter;
import com.elrivio.textile.nest.xpark.model.product.HumanServiceRecordResult;
import com.elrivio.textile.nest.xpark.model.product.HumanServiceRecordResultParser;
import com.elrivio.textile.nest.xpark.model.product.KeyWordListResultParser;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.product.OrderListParser;
import com.elrivio.textile.nest.xpark.model.product.OrderResult;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductClassify;
import com.elrivio.textile.nest.xpark.model.product.ProductClassifyParser;
import com.elrivio.textile.nest.xpark.model.product.ProductClassifyParser2;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.model.product.ProductDetailParser;
import com.elrivio.textile.nest.xpark.model.product.ProductListResult;
import com.elrivio.textile.nest.xpark.model.product.ProductListResultParser;
import com.elrivio.textile.nest.xpark.model.product.ProductListResultParser2;
import com.elrivio.textile.nest.xpark.model.product.ProductSort;
import com.elrivio.textile.nest.xpark.model.product.ProductSortParser;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProductParser;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品逻辑,(首页-米样，大货，实体样品等)
 */
@SuppressWarnings("all")
public class ProductLogic extends BaseLogic {
    private Context mContext;

    /**
     * 运费数据
     */
    private FreightParameter freightParameter;

    /**
     * BaseLogic receives the context first; sendMessage, which every callback below uses to report
     * results, is inherited, since this class does not define it.
     */
    public ProductLogic(Context context) {
        super(context);
        mContext = context;
    }
    /**
     * Returns null until a getOrderProductFreight call has succeeded; each later success swaps in
     * a freshly built FreightParameter, and a failed fetch leaves the previous one in place.
     */
    public FreightParameter getFreightParameter() {
        return freightParameter;
    }

    /**
     * 从数据库中获取购物车的数据
     */
    public List<ShopCartProduct> getShopCartListToCache() {
        // Unlike the network methods, the cart rows come back directly from the product database
        // operator reached through the App singleton, and no message is sent.
        Logger.i("从缓存中获取购物车里的所有商品");
        return  App.getInstance().getDbManager().getProductDbOperator().getShopCart();
    }

    /**
     * 从缓存中移除所有购物车商品
     */
    public void removeAllShopcartToCache(){
        // Delegates to the database operator's cleanupGlobalData and returns without sending a
        // message; the server-side cart is not touched here.
        App.getInstance().getDbManager().getProductDbOperator().cleanupGlobalData();
    }

    /**
     * 从购物车移除一条数据
     * @param cartProduct
     */
    public void removeProductToShopCartToCache(ShopCartProduct cartProduct){
        // The log line dereferences the product and its selected colour, so a cart row missing
        // either throws a NullPointerException before the database removal runs.
        Logger.i("移除购物车里的商品id:"+cartProduct.getProduct().getId()+"_"+cartProduct.getSelectColor().getId());
        App.getInstance().getDbManager().getProductDbOperator().removeShopCart(cartProduct);
    }
    /**
     * 添加多个商品到购物车
     */
    public void addProductToShopCartToCache(List<ShopCartProduct> cartProductList) {
        // Each element goes through the single-row overload, so every item is logged and written
        // on its own; an empty list does nothing and a null list throws.
        for (ShopCartProduct cartProduct : cartProductList) {
            addProductToShopCartToCache(cartProduct);
        }
    }
    /**
     * 添加一个商品到购物车
     */
    public void addProductToShopCartToCache(ShopCartProduct product) {
        // The log format reads the product id and name and the selected colour's count and name,
        // so both getProduct() and getSelectColor() must be non-null before the insert.
        Logger.i(String.format("添加商品(%s:%s)到购物车里,数量:%s,颜色:%s", product.getProduct().getId(),
                product.getProduct().getName(), product.getSelectColor().getSelectNumber(), product.getSelectColor().getName()));
        App.getInstance().getDbManager().getProductDbOperator().addProductToCart(product);
    }

    /**
     * 修改购物车的数量
     *
     * @param number
     * @param cartProduct
     */
    public void updataShopCartProductNumber(ShopCartProduct cartProduct, int number) {
        // The database row is found by the pair of product id and selected colour id, not by a
        // cart id, and number is written as given with no range check on this side.
        App.getInstance().getDbManager().getProductDbOperator().updataShopCartProduct(cartProduct.getProduct().getId(),
                cartProduct.getSelectColor().getId(), number);
    }

    /**
     * 获取主页产品列表
     */
    public void getAllProductList() {
        Logger.i("获取主页产品列表");
        // The response type is a list of ProductSort groups; as with every request in this class,
        // the URL comes from App's version config.
        TigerJsonRequest<List<ProductSort>> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getHomeProductListURL());
        // setDataParser returns the request, so setRequestCallback can be chained onto it; the
        // callback must be attached before postAsync at the end, since it is the only route by
        // which the result reaches listeners.
        request.setDataParser(new ProductSortParser(request))
                .setRequestCallback(new RequestCallback<List<ProductSort>>() {
                    @Override
                    public void onSuccess(List<ProductSort> result) {
                        Logger.i("获取主页产品列表成功");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        // The cast assumes the parser hands back a List implementation that is
                        // Serializable, such as ArrayList; any other list would throw a
                        // ClassCastException inside the callback.
                        bundle.putSerializable("list", (Serializable) result);
                        // Nothing is stored on this object; the Bundle sent under
                        // GET_HOME_PRODUCT_LIST is the only carrier of the result.
                        sendMessage(ProductMsgType.GET_HOME_PRODUCT_LIST,bundle);
                    }

                    @Override
                    public void onFailure(TigerHttpException exception) {
                        Logger.i("获取主页产品列表失败,"+exception.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        // Failure listeners get the exception text under "message"; success
                        // listeners read the list under "list", so they must check "success"
                        // first.
                        bundle.putString("message", exception.getMessage());
                        sendMessage(ProductMsgType.GET_HOME_PRODUCT_LIST,bundle);
                    }
                });
        // The body identifies the current user through getUserLogic().getMe(), called afresh for
        // each field rather than held in a local.
        JSONObject object = new JSONObject();
        try {
            // Prefixing with an empty string turns the numeric id into a JSON string, e.g. id 42
            // is sent as "42" rather than 42; member_id on the next line gets the same treatment.
            object.put("account_id", "" +App.getInstance().getLogicManager().getUserLogic().getMe().getId());
            object.put("member_id", "" + App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("account", App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
            object.put("nick_name", App.getInstance().getLogicManager().getUserLogic().getMe().getNick());
            // The token comes from the account logic, not the user logic; under org.json rules a
            // null token removes the "token" key from the body instead of sending null.
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever fields were
            // added before the failure.
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        // postAsync returns at once and one of the two callbacks runs later, so callers must wait
        // for GET_HOME_PRODUCT_LIST rather than expect any result when this method returns.
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取首页滚动条列表
     */
    public void getHomeBannerList() {
        Logger.i("获取主页滚动条列表");
        // Banners are fetched with only the token and source in the body, so, unlike the home
        // product list, no user identity fields are sent.
        TigerJsonRequest<List<Banner>> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getHomeBannerListURL());
        request.setDataParser(new BannerParser(request))
                .setRequestCallback(new RequestCallback<List<Banner>>() {
                    @Override
                    public void onSuccess(List<Banner> result) {
                        Logger.i("获取主页滚动条列表成功");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        // Success and failure share the GET_HOME_BANNER_LIST code, so listeners
                        // must branch on the "success" flag before reading "list" or "message".
                        bundle.putSerializable("list", (Serializable) result);
                        sendMessage(ProductMsgType.GET_HOME_BANNER_LIST,bundle);
                    }

                    @Override
                    public void onFailure(TigerHttpException exception) {
                        Logger.i("获取主页滚动条列表失败,"+exception.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        bundle.putString("message", exception.getMessage());
                        sendMessage(ProductMsgType.GET_HOME_BANNER_LIST,bundle);
                    }
                });
        JSONObject object = new JSONObject();
        try {
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }

    /**
     * 根据catCode获取主页更多分类列表
     */
    public void getProductClassify(String catCode) {
        Logger.i("获取主页更多分类列表");
        // This endpoint uses ProductClassifyParser, while getSubClassMenuClassify parses the same
        // element type with ProductClassifyParser2 and reports under a different code.
        TigerJsonRequest<List<ProductClassify>> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getProductClassifyClListURL());
        request.setDataParser(new ProductClassifyParser(request))
                .setRequestCallback(new RequestCallback<List<ProductClassify>>() {
                    @Override
                    public void onSuccess(List<ProductClassify> result) {
                        Logger.i("获取分类列表成功");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        bundle.putSerializable("list", (Serializable) result);
                        sendMessage(ProductMsgType.GET_PRODUCT_CLASSIFY_LIST,bundle);
                    }

                    @Override
                    public void onFailure(TigerHttpException exception) {
                        Logger.i("获取分类列表失败,"+exception.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        bundle.putString("message", exception.getMessage());
                        sendMessage(ProductMsgType.GET_PRODUCT_CLASSIFY_LIST,bundle);
                    }
                });
        JSONObject object = new JSONObject();
        try {
            // catCode goes out as subCatCode; if it is null, org.json removes the key, so the body
            // then carries only token and source.
            object.put("subCatCode", catCode);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }
    /**
     * 获取侧边栏分类
     */
    public void getSubClassMenuClassify() {
        Logger.i("获取侧边栏分类列表");
        // No parameters are taken: the side menu request sends only the token and source, and its
        // result arrives as GET_SUBCLASSMENU_RESULT.
        TigerJsonRequest<List<ProductClassify>> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getSubClassMenu());
        request.setDataParser(new ProductClassifyParser2(request))
                .setRequestCallback(new RequestCallback<List<ProductClassify>>() {
                    @Override
                    public void onSuccess(List<ProductClassify> result) {
                        Logger.i("获取分类列表成功");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        bundle.putSerializable("list", (Serializable) result);
                        sendMessage(ProductMsgType.GET_SUBCLASSMENU_RESULT,bundle);
                    }

                    @Override
                    public void onFailure(TigerHttpException exception) {
                        Logger.i("获取分类列表失败,"+exception.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        bundle.putString("message", exception.getMessage());
                        sendMessage(ProductMsgType.GET_SUBCLASSMENU_RESULT,bundle);
                    }
                });
        JSONObject object = new JSONObject();
        try {
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取分类列表中的产品
     */
    public void getProductMoreList(String catCode, int currentPage) {
        Logger.i(String.format("获取(%s)列表第%s页更多", catCode, currentPage));
        // Results come back as a single ProductListResult page rather than a bare list, parsed
        // with ProductListResultParser2 like the filtered variant below.
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getHomeListMoreURL());
        request.setDataParser(new ProductListResultParser2(request))
                .setRequestCallback(new RequestCallback<ProductListResult>() {
                    @Override
                    public void onSuccess(ProductListResult result) {
                        Logger.i("获取列表成功");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        // ProductListResult is passed to putSerializable without a cast, so the
                        // type itself implements Serializable for this to compile.
                        bundle.putSerializable("result", result);
                        // Message GET_HOME_PRODUCT_MORE is shared with getProductMoreFilterList.
                        sendMessage(ProductMsgType.GET_HOME_PRODUCT_MORE,bundle);
                    }

                    @Override
                    public void onFailure(TigerHttpException exception) {
                        Logger.i("获取产品列表更多失败,"+exception.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        bundle.putString("message", exception.getMessage());
                        sendMessage(ProductMsgType.GET_HOME_PRODUCT_MORE,bundle);
                    }
                });
        JSONObject object = new JSONObject();
        try {
            // Identity fields are added only when the first page is requested; later pages carry
            // just the category, paging fields, token and source. For example, currentPage 2 omits
            // account_id, member_id, account and nick_name.
            if (currentPage==1){
                object.put("account_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getId());
                object.put("member_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
                object.put("account",App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
                object.put("nick_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());

            }
            object.put("subCatCode", catCode);
            object.put("currentPage", currentPage);
            // Page size comes from the shared GlobalConstants.LIST_REQUEST_SIZE, the same constant
            // used by the favourites, gift bag, colour card, sample book and other product lists
            // below.
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }
    /**
     * 获取分类列表中的产品 多个筛选条件
     */
    public void getProductMoreFilterList(String catCode, String filterCode,int parentId,int currentPage) {
        Logger.i(String.format("获取(%s)产品列表第%s页，过滤条件(%s)", catCode,currentPage,filterCode));
        // Follows the same steps as getProductMoreList but posts to the filter URL and adds
        // class_code and parent_id to the body.
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getHomeListMoreFilterURL());
        request.setDataParser(new ProductListResultParser2(request))
                .setRequestCallback(new RequestCallback<ProductListResult>() {
                    @Override
                    public void onSuccess(ProductListResult result) {
                        Logger.i("获取产品列表成功");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        bundle.putSerializable("result", result);
                        // This reuses message GET_HOME_PRODUCT_MORE from getProductMoreList, so a listener cannot
                        // tell a filtered result from an unfiltered one by the message code alone.
                        sendMessage(ProductMsgType.GET_HOME_PRODUCT_MORE,bundle);
                    }

                    @Override
                    public void onFailure(TigerHttpException exception) {
                        Logger.i("获取产品列表失败,"+exception.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        bundle.putString("message", exception.getMessage());
                        sendMessage(ProductMsgType.GET_HOME_PRODUCT_MORE,bundle);
                    }
                });
        JSONObject object = new JSONObject();
        try {
            // As in the unfiltered list, the identity fields are sent only for page 1.
            if (currentPage==1){
                object.put("account_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getId());
                object.put("member_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
                object.put("account",App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
                object.put("nick_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());
            }
            object.put("subCatCode", catCode);
            // filterCode is sent as class_code and a null value drops that key, while parentId,
            // being an int, is always present in the body.
            object.put("class_code", filterCode);
            object.put("parent_id", parentId);
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }
    /**
     * 根据产品id获取该产品的详情
     */
    public void getProductDetailInfo(final Product product) {
        // The rice-sample URL is the default; it stays in effect for any product type the switch
        // below does not list.
        String url = App.getInstance().getVersionConfig().getProductDetailForRiceSampleURL();
        // A missing type is written back onto the caller's Product as SPECIMEN, so the caller sees
        // the change after this call, and the switch below never receives null.
        if (product.getProductType()==null){
            product.setProductType(ProductType.SPECIMEN);
            Logger.i("产品类型为null,强制设置成米样类型");
        }
        Logger.i(String.format("获取(%s)的产品%s的详情信息",
                product.getProductType()== ProductType.CASHCOMMODITY?"现货":product.getProductType().getValue(),product.getId()));
        // Each listed type picks its own detail endpoint, e.g. a BOOK product is posted to the
        // book detail URL and a CASHCOMMODITY product to the cash commodity URL.
        switch (product.getProductType()){
            case COLOUR:
                url=App.getInstance().getVersionConfig().getProductDetailForColorCardURL();//色卡
                break;
            case BOOK:
                url=App.getInstance().getVersionConfig().getProductDetailForBookURL();//样册
                break;
            case GIFT:
                url=App.getInstance().getVersionConfig().getProductDetailForGigtBagURL();//礼包
                break;
            case SPECIMEN:
                url=App.getInstance().getVersionConfig().getProductDetailForRiceSampleURL();//米样
                break;
            case CASHCOMMODITY:
                url=App.getInstance().getVersionConfig().getProductDetailForCashCommodityURL();//现货
                break;
            case Promotion:
                url=App.getInstance().getVersionConfig().getProductDetailForGoodClothURL();//10元好面料
                break;
            case Creative:
                url=App.getInstance().getVersionConfig().getProductDetailForCreativeFabricsURL();//创意面料
                break;
        }
        // The request is built only after the switch has settled the URL.
        TigerJsonRequest<Product> request = new TigerJsonRequest<>(url);
        request.setDataParser(new ProductDetailParser(request));
        request.setRequestCallback(new RequestCallback<Product>() {
            @Override
            public void onSuccess(Product result) {
                Bundle bundle = new Bundle();
                // Only a reply whose id equals the requested product's id counts as success and
                // carries the product; a reply for another id, e.g. 18 when 17 was asked, is sent
                // as success=false with no product and no message.
                if (result.getId() == product.getId()) {
                    Logger.i(String.format("获取产品%s的详情成功", result.getId()));
                    bundle.putBoolean("success", true);
                    bundle.putSerializable("product", result);
                } else {
                    Logger.i(String.format("获取产品%s的详情失败", product.getId()));
                    bundle.putBoolean("success", false);
                }
                sendMessage(ProductMsgType.GET_PRODUCT_DETAIL_INFO, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                // A network failure sends only the flag, with no message, under the same
                // GET_PRODUCT_DETAIL_INFO code.
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_PRODUCT_DETAIL_INFO, bundle);
            }
        });
        JSONObject object = new JSONObject();
        try {
            object.put("account_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getId());
            object.put("member_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("account",App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
            object.put("nick_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());
            // prod_id names the product whose detail is wanted.
            object.put("prod_id",product.getId());
            // This second put of member_id replaces the string form set a few lines above, so the
            // body ends up with the raw member id value.
            object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }

    /**
     * 收藏商品
     * @param product
     */
    public void collectionProduct(Product product){
        Logger.i(String.format("收藏商品(%s-%s)",product.getId(),product.getProductType()));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getCollectionProductURL());
        // TigerDefaultParser yields a generic ResultItem; only the outcome matters here, so the
        // callback does not read its contents.
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("product_id",product.getId());
            // CASHCOMMODITY products are filed under SPECIMEN's value and every other type sends
            // its own value. A null type throws a NullPointerException here, which the
            // JSONException handler does not catch, so the method throws before posting.
            object.put("productType",product.getProductType()== ProductType.CASHCOMMODITY ?ProductType.SPECIMEN.getValue():product.getProductType().getValue());
            object.put("productCode",product.getProductCode());
            object.put("productName",product.getName());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        // Here the callback is attached after the body; either order works as long as both precede
        // postAsync.
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                // The outcome is sent as a bare boolean rather than a Bundle, so listeners of
                // COLLECTION_PRODUCT_RESULT get no product id and must track which product they
                // asked about.
                sendMessage(ProductMsgType.COLLECTION_PRODUCT_RESULT,true);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                sendMessage(ProductMsgType.COLLECTION_PRODUCT_RESULT,false);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 取消收藏商品
     */
    public void cancelCollectionProduct(final int productId) {
        // Only the product id is needed to remove a favourite; unlike collectionProduct, no type,
        // code or name is sent.
        Logger.i(String.format("取消收藏商品(%s)", productId));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getCancelCollectionURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("product_id", productId);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                // As with favouriting, the result is a bare boolean under its own code.
                sendMessage(ProductMsgType.CANCEL_COLLECTION_PRODUCT_RESULT, true);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                sendMessage(ProductMsgType.CANCEL_COLLECTION_PRODUCT_RESULT, false);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 获取收藏样品列表
     */
    public void getCollectionListForSample(int currentPage) {
        Logger.i(String.format("获取收藏样品列表第%s页", currentPage));
        // Favourited samples and favourited products use separate endpoints and codes but the same
        // body, parser and paging; member_id is sent on every page, with no first-page rule.
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getCollectionListForSample());
        // ProductListResultParser, not the variant 2, is used here, as in the gift bag, colour
        // card, sample book and other physical sample lists.
        request.setDataParser(new ProductListResultParser(request))
                .setRequestCallback(new RequestCallback<ProductListResult>() {
                    @Override
                    public void onSuccess(ProductListResult result) {
                        Logger.i("获取分类产品列表更多成功");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        bundle.putSerializable("result", result);
                        sendMessage(ProductMsgType.GET_COLLECTION_LIST_SAMPLE_RESULT,bundle);
                    }

                    @Override
                    public void onFailure(TigerHttpException exception) {
                        Logger.i("获取分类产品列表更多失败,"+exception.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        bundle.putString("message", exception.getMessage());
                        sendMessage(ProductMsgType.GET_COLLECTION_LIST_SAMPLE_RESULT,bundle);
                    }
                });
        JSONObject object = new JSONObject();
        try {
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取收藏商品列表
     */
    public void getCollectionListForProduct(int currentPage) {
        Logger.i(String.format("获取收藏商品列表第%s页", currentPage));
        // Mirrors getCollectionListForSample, differing only in the URL and in reporting under
        // GET_COLLECTION_LIST_PRODUCT_RESULT.
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getCollectionListForProduct());
        request.setDataParser(new ProductListResultParser(request))
                .setRequestCallback(new RequestCallback<ProductListResult>() {
                    @Override
                    public void onSuccess(ProductListResult result) {
                        Logger.i("获取收藏商品列表成功");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        bundle.putSerializable("result", result);
                        sendMessage(ProductMsgType.GET_COLLECTION_LIST_PRODUCT_RESULT,bundle);
                    }

                    @Override
                    public void onFailure(TigerHttpException exception) {
                        Logger.i("获取收藏商品列表失败,"+exception.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        bundle.putString("message", exception.getMessage());
                        sendMessage(ProductMsgType.GET_COLLECTION_LIST_PRODUCT_RESULT,bundle);
                    }
                });
        JSONObject object = new JSONObject();
        try {
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取服务器端购物车列表
     */
    public void getShopCartPrductToServer(){
        Logger.i("从服务器获取购物车列表");
        // Unlike getShopCartListToCache, the server-side cart is fetched per member and returned
        // through GET_SHOPCART_LIST rather than directly.
        TigerJsonRequest<List<ShopCartProduct>> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getShopCartListURL());
        request.setDataParser(new ShopCartProductParser(request));
        request.setRequestCallback(new RequestCallback<List<ShopCartProduct>>() {
            @Override
            public void onSuccess(List<ShopCartProduct> result) {
                // result.size() runs before the Bundle is built, so a null list from the parser
                // would throw here and no message would be sent.
                Logger.i(String.format("获取购物车列表成功,共有%s条",result.size()));
                Bundle b = new Bundle();
                b.putBoolean("success",true);
                b.putSerializable("list",(Serializable) result);
                sendMessage(ProductMsgType.GET_SHOPCART_LIST,b);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                // The failure Bundle has no message field, only the flag.
                Bundle b = new Bundle();
                b.putBoolean("success",false);
                sendMessage(ProductMsgType.GET_SHOPCART_LIST,b);
            }
        });
        JSONObject object = new JSONObject();
        try {
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }

    /**
     * 将商品移除出购物车
     *@param  cartProduct
     */
    public void removeShopCartPrductToServer(final ShopCartProduct cartProduct){
       // cartProduct.getId() is the value sent as cart_id below, whereas the local cache removes
       // rows by product and colour ids.
       Logger.i(String.format("我要删除购物车商品(%s)",cartProduct.getId()));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
              getDeleteShopCartProductURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("cart_id",cartProduct.getId());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle b = new Bundle();
                b.putBoolean("success",true);
                // The same cartProduct is put back in both outcomes so the listener knows which
                // row the result refers to; the parameter is final because the anonymous callback
                // captures it.
                b.putSerializable("cartProduct",cartProduct);
                sendMessage(ProductMsgType.DELETE_SHOP_CART_PRODUCT,b);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle b = new Bundle();
                b.putBoolean("success",false);
                b.putSerializable("cartProduct",cartProduct);
                sendMessage(ProductMsgType.DELETE_SHOP_CART_PRODUCT,b);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 将商品添加到购物车
     */
    public void addProductToShopCartToServer(final List<ShopCartProduct> cartProductList){
        // All items go to the server in one request; the count is logged first, so a null list
        // throws before anything is sent.
        Logger.i(String.format("我要添加(%s)个商品到购物车",cartProductList.size()));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getAddShopCartURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
            // DataFactoryUtil.productListToJson returns JSON text that is re-parsed into a
            // JSONArray; if parsing throws, productList is left out but the request is still
            // posted.
            JSONArray jsonArray= new JSONArray(DataFactoryUtil.productListToJson(cartProductList));
            // putOpt adds the array only when both name and value are non-null.
            object.putOpt("productList",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());

        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                // Only a boolean comes back; the listener is not told which items were added.
                sendMessage(ProductMsgType.ADD_PRODUCT_SHOP_CART,true);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                sendMessage(ProductMsgType.ADD_PRODUCT_SHOP_CART,false);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 编辑购物车里商品色卡的数量
     * @param cartId
     * @param selectNumber
     */
    public void editProductNumberToShopCartToServer(int cartId,int selectNumber){
        Logger.i(String.format("修改购物车内商品(%s)的数量(%s)",cartId,selectNumber));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getUpdateShopCartURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            // cart_id identifies the server cart row; selectNumber goes out unchanged as buy_num,
            // with no range check on this side.
            object.put("cart_id", cartId);
            object.put("buy_num", selectNumber);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());

        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success",true);
                sendMessage(ProductMsgType.UPDATE_SHOP_CART_PRODUCT_NUMBER,bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success",false);
                sendMessage(ProductMsgType.UPDATE_SHOP_CART_PRODUCT_NUMBER,bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 获得当前产品的运费(从服务器获得)
     */
    public void getOrderProductFreight(){
        Logger.i("获取运费");
        // The freight settings request carries only token and source; its values are kept on this
        // object rather than sent to listeners.
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getProductFreightURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                // A fresh FreightParameter replaces any earlier one and is assigned before its
                // fields are filled; the success message is sent only after all six fields are
                // set.
                freightParameter = new FreightParameter();
                // Base freight and base weight are read as ints, the continued-weight rate and the
                // per-book and per-gift freights as doubles, and the free colour card limit as an
                // int.
                freightParameter.setBaseFreight(result.getInt("product_default_freight"));
                freightParameter.setBaseWeight(result.getInt("product_default_weight"));
                freightParameter.setContinuedFreight(result.getDouble("product_freight_param"));
                freightParameter.setBookFreight(result.getDouble("one_book_freight"));
                freightParameter.setGiftFreight(result.getDouble("one_gift_bag_freight"));
                // This limit is what createOfflineOrder compares the colour card count against.
                freightParameter.setMaxFreeColor(result.getInt("color_card_num_free_freight"));
                sendMessage(ProductMsgType.GET_ORDER_PRODUCT_FREIGHT,true);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                // On failure freightParameter is left as it was, which is null if no fetch has
                // ever succeeded.
                sendMessage(ProductMsgType.GET_ORDER_PRODUCT_FREIGHT,false);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 提交购物车选中的商品到服务器
     * @param order
     */
    public void submitOrder(Order order) {
        // A null order returns without sending any SUBMIT_ORDER message. Callers get no success or
        // failure callback in this case.
        if (order==null) {
            Logger.e("日了狗,提交空订单");
            return;
        }
        // The product list and address are taken from the order before any request is built.
        final List<ShopCartProduct> cartProductList = order.getProductList();
        AddressDetailInfor addressDetailInfor = order.getAddress();
        // A null or empty product list likewise returns silently, with no SUBMIT_ORDER message.
        if (cartProductList == null || cartProductList.isEmpty()) {
            Logger.e("日了狗,提交空订单");
            return;
        }
        Logger.i(String.format("提交订单商品(共 %s 个)到服务器，获取订单号", cartProductList.size()));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getProductOrderURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
            // ShopCartProductlistToJson is a different converter from the productListToJson used
            // when adding to the cart; its text is re-parsed into the orderLineList array.
            JSONArray jsonArray = new JSONArray(DataFactoryUtil.ShopCartProductlistToJson(cartProductList));
            object.putOpt("orderLineList", jsonArray);//产品列表
            JSONObject jsonObjectMap = new JSONObject();
            // product_total is the order's product price as the caller set it, not recomputed from
            // the lines.
            jsonObjectMap.put("product_total", order.getOrderProductPrice());//产品总价
            // Freight passes through DataFactoryUtil.formatPrice3 and back through
            // Double.parseDouble, so it is sent as a number in formatPrice3's formatted form.
            jsonObjectMap.put("freight_total", Double.parseDouble(DataFactoryUtil.formatPrice3(order.getOrderFreight())));//运费
            // sum_total adds product price and the unformatted freight, e.g. 100.0 and 12.0 give
            // 112.0; the voucher amount and sample_free_total travel as their own fields and are
            // not subtracted here.
            double finalPrice=(order.getOrderProductPrice() + order.getOrderFreight());//最终价格
            jsonObjectMap.put("sum_total", finalPrice);//总价
            jsonObjectMap.put("buyer_remarks", order.getLeaveMessage());//留言
            jsonObjectMap.put("order_source", 1);
            jsonObjectMap.put("order_type", 0);
            // Without a voucher both couponsId and funds_total are sent as 0; with one, its id and
            // money are read from the same getVouchersBean() result.
            jsonObjectMap.put("couponsId", order.getVouchersBean()!=null? order.getVouchersBean().getId():0);//优惠劵id
            jsonObjectMap.put("funds_total",order.getVouchersBean()!=null? order.getVouchersBean().getMoney():0);//优惠劵金额
            jsonObjectMap.put("sample_free_total", order.getOrderSampleFreeTotal());//米样的钱
            object.putOpt("orderMap", jsonObjectMap);
            //买家信息
            JSONObject buyerMap = new JSONObject();
            // Buyer fields come from the logged-in user: account id as buyer_aid, member id as
            // buyer_id, then nickname and mobile phone.
            buyerMap.put("buyer_aid", App.getInstance().getLogicManager().getUserLogic().getMe().getId());//买家id
            buyerMap.put("buyer_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            buyerMap.put("buyer_name", App.getInstance().getLogicManager().getUserLogic().getMe().getNick());
            buyerMap.put("buyer_phone", App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
            object.putOpt("buyerMap", buyerMap);
            //收货人信息
            JSONObject cneeMap = new JSONObject();
            cneeMap.put("receive_name", addressDetailInfor.getName());
            // The receive address joins province, city, county and detail address with single
            // spaces, e.g. P C K D; a null address, province, city or county throws a
            // NullPointerException that the JSONException handler does not catch, so nothing is
            // posted.
            cneeMap.put("receive_address", addressDetailInfor.getProvince().getName() + " " + addressDetailInfor.getCity().getName() + " "
                    +addressDetailInfor.getCounty().getName()+" "+ addressDetailInfor.getDetailAddress());
            cneeMap.put("receive_mobile", addressDetailInfor.getMobileNumber());
            cneeMap.put("receive_tel", addressDetailInfor.getTelNumber());
            object.putOpt("cneeMap", cneeMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                // On success the server's order_id and order_code are forwarded to the listener in
                // the Bundle.
                bundle.putInt("order_id", result.getInt("order_id"));
                bundle.putString("order_code", result.getString("order_code"));
                sendMessage(ProductMsgType.SUBMIT_ORDER, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
               Bundle bundle = new Bundle();
               bundle.putBoolean("success",false);
                // Failure carries the exception text under "message".
                bundle.putString("message",exception.getMessage());
                sendMessage(ProductMsgType.SUBMIT_ORDER,bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取礼包列表
     */
    public void getGifgBagList(int currentPage){
         Logger.i(String.format("请求实物样品中第%s页列表",currentPage));
        // The gift bag list follows the shared list pattern: identity fields only on page 1,
        // LIST_REQUEST_SIZE per page, ProductListResultParser, and GET_GIFT_BAG_LIST_RESULT for
        // both outcomes.
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getGiftBagURL());
        request.setDataParser(new ProductListResultParser(request));
        JSONObject object = new JSONObject();
        try {
            if (currentPage==1){
                // Ids are sent as strings here, as in the creative fabrics, promotion and home
                // lists.
                object.put("account_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getId());
                object.put("member_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
                object.put("account",App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
                object.put("nick_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());

            }
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ProductListResult>() {
            @Override
            public void onSuccess(ProductListResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(ProductMsgType.GET_GIFT_BAG_LIST_RESULT,bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_GIFT_BAG_LIST_RESULT,bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取色卡列表
     */
    public void getColourAtlaList(int currentPage){
        Logger.i(String.format("请求实物样品中色卡的第%s页列表",currentPage));
        // Same body as the gift bag list, with the colour card URL and GET_COLOURATLA_LIST_RESULT.
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
               getColourAtlaURL());
        request.setDataParser(new ProductListResultParser(request));
        JSONObject object = new JSONObject();
        try {
            if (currentPage==1){
                object.put("account_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getId());
                object.put("member_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
                object.put("account",App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
                object.put("nick_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());

            }
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ProductListResult>() {
            @Override
            public void onSuccess(ProductListResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(ProductMsgType.GET_COLOURATLA_LIST_RESULT,bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_COLOURATLA_LIST_RESULT,bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取样册列表
     */
    public void getSpecimenBookList(int currentPage){
        Logger.i(String.format("请求实物样品中样册的第%s页列表",currentPage));
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getSpecimenBookURL());
        request.setDataParser(new ProductListResultParser(request));
        JSONObject object = new JSONObject();
        try {
            if (currentPage==1){
                // Unlike the gift bag and colour card lists, account_id and member_id are put as
                // raw values here, so they go out as JSON numbers when the getters return numbers;
                // the shear meter and rolling stock lists do the same.
                object.put("account_id",App.getInstance().getLogicManager().getUserLogic().getMe().getId());
                object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
                object.put("account",App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
                object.put("nick_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());
            }
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ProductListResult>() {
            @Override
            public void onSuccess(ProductListResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(ProductMsgType.GET_SPECIMENBOOK_LIST_RESULT,bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_SPECIMENBOOK_LIST_RESULT,bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取散剪米样列表
     */
    public void getShearMeterList(int currentPage,String filterCode){
        Logger.i(String.format("请求散剪米样第%s页列表,filterCode(%s)", currentPage, filterCode));
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getShearMeterURL());
        request.setDataParser(new ProductListResultParser(request));
        JSONObject object = new JSONObject();
        try {
            if (currentPage==1){
                object.put("account_id",App.getInstance().getLogicManager().getUserLogic().getMe().getId());
                object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
                object.put("account",App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
                object.put("nick_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());
            }
            // filterCode is sent as function_attr_code on every page; a null value removes the key
            // under org.json rules.
            object.put("function_attr_code",filterCode);
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ProductListResult>() {
            @Override
            public void onSuccess(ProductListResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(ProductMsgType.GET_SHEARMETER_LIST_RESULT,bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_SHEARMETER_LIST_RESULT,bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取现货列表（滚动面料）
     */
    public void getRollingStockList(int currentPage,String filterCode){
        Logger.i(String.format("请求滚动现货中第%s页列表,filterCode(%s", currentPage, filterCode));
        // Rolling stock has its own URL and message code but otherwise builds the same body as
        // getShearMeterList, including function_attr_code from filterCode.
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getRollingStockURL());
        request.setDataParser(new ProductListResultParser(request));
        JSONObject object = new JSONObject();
        try {
            if (currentPage==1){
                object.put("account_id",App.getInstance().getLogicManager().getUserLogic().getMe().getId());
                object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
                object.put("account",App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
                object.put("nick_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());
            }
            object.put("function_attr_code",filterCode);
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ProductListResult>() {
            @Override
            public void onSuccess(ProductListResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(ProductMsgType.GET_ROLLINGSTOCK_LIST_RESULT,bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_ROLLINGSTOCK_LIST_RESULT,bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取创意面料的列表
     * @param currentPage
     */
    public void getCreativeFabricsList(int currentPage){
        Logger.i(String.format("请求创意面料中第%s页列表",currentPage));
        // Creative fabrics take no filter parameter; function_attr_code is sent with the fixed
        // value set below.
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getCreativeFabricsListURL());
        request.setDataParser(new ProductListResultParser(request));
        JSONObject object = new JSONObject();
        try {
            if (currentPage==1){
                object.put("account_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getId());
                object.put("member_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
                object.put("account",App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
                object.put("nick_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());
            }
            object.put("function_attr_code", "");
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ProductListResult>() {
            @Override
            public void onSuccess(ProductListResult result) {
                Bundle b = new Bundle();
                b.putBoolean("success",true);
                b.putSerializable("result",result);
                sendMessage(ProductMsgType.GET_CREATIVE_FABRICS_LIST_RESULT,b);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle b = new Bundle();
                b.putBoolean("success",false);
                sendMessage(ProductMsgType.GET_CREATIVE_FABRICS_LIST_RESULT,b);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取全部订单列表
     */
    public void getAllOrderList(int currentPage){
       Logger.i(String.format("请求全部订单第%s页列表",currentPage));
        // Order lists are parsed by OrderListParser into an OrderResult and paged with
        // GlobalConstants.LIST_REQUEST_SIZE_5, a different constant from the product lists;
        // member_id is sent on every page.
        TigerJsonRequest<OrderResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
               getAllOrderListURL());
        request.setDataParser(new OrderListParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE_5);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<OrderResult>() {
            @Override
            public void onSuccess(OrderResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success",true);
                bundle.putSerializable("result",result);
                sendMessage(ProductMsgType.GET_ALL_ORDER_LIST_RESULT,bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success",false);
                sendMessage(ProductMsgType.GET_ALL_ORDER_LIST_RESULT,bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 获取10元好面料专区列表
     * @param currentPage
     */
    public void getProductListForPromotion(int currentPage){
        Logger.i(String.format("请求10元好面料促销专区第%s页列表",currentPage));
        // The promotion list shares the creative fabrics body, including the fixed
        // function_attr_code, and differs only in URL and in reporting as
        // GET_PRODUCT_LIST_FOR_PROMOTION.
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getProductListForPromotionURL());
        request.setDataParser(new ProductListResultParser(request));
        JSONObject object = new JSONObject();
        try {
            if (currentPage==1){
                object.put("account_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getId());
                object.put("member_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
                object.put("account",App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
                object.put("nick_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());
            }
            object.put("function_attr_code", "");
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ProductListResult>() {
            @Override
            public void onSuccess(ProductListResult result) {
                Bundle b = new Bundle();
                b.putBoolean("success",true);
                b.putSerializable("result",result);
                sendMessage(ProductMsgType.GET_PRODUCT_LIST_FOR_PROMOTION,b);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle b = new Bundle();
                b.putBoolean("success",false);
                sendMessage(ProductMsgType.GET_PRODUCT_LIST_FOR_PROMOTION,b);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /***
     * 获取样册和礼包的价格及米样减免金额
     */
    public void getGiftBookFree(final List<ShopCartProduct> giftProductList,final List<ShopCartProduct> bookProductList){
        // Book and gift bag prices and the sample deduction are computed by the server from the
        // two cart sublists the caller passes in; no log line is written for this request.
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getGifgBookPriceURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
            object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            // getLevel() must return a level object; a null level throws a NullPointerException
            // outside the JSONException handler, and nothing is posted.
            object.put("level_id",App.getInstance().getLogicManager().getUserLogic().getMe().getLevel().getId());
            //样册列表
            JSONArray jsonArrayBook = new JSONArray(DataFactoryUtil.ShopCartGiftBookToJson(bookProductList));
            // Both lists go through the same converter, ShopCartGiftBookToJson; the book list goes
            // out as bookList and the gift list below as giftbagList.
            object.putOpt("bookList", jsonArrayBook);
            //礼包列表
            JSONArray jsonArrayGift = new JSONArray(DataFactoryUtil.ShopCartGiftBookToJson(giftProductList));
            object.putOpt("giftbagList", jsonArrayGift);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success",true);
                // Three totals come back as doubles, the book sum, gift bag sum and sample
                // deduction, under the same names in the Bundle.
                bundle.putDouble("book_sum_price",result.getDouble("book_sum_price"));
                bundle.putDouble("giftbag_sum_price",result.getDouble("giftbag_sum_price"));
                bundle.putDouble("sample_free_sum_price",result.getDouble("sample_free_sum_price"));
                sendMessage(ProductMsgType.GET_SHOPCART_GIFT_BOOK_FREE_RESULT,bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success",false);
                // The failure text is under "error" here, not "message" as in the home list and
                // order submission requests.
                bundle.putString("error",exception.getMessage());
                sendMessage(ProductMsgType.GET_SHOPCART_GIFT_BOOK_FREE_RESULT,bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取未支付订单列表
     *
     * @param currentPage
     */
    public void getUnPayOrderList(int currentPage) {
        Logger.i(String.format("请求未支付订单第%s页列表", currentPage));
        // The unpaid, to-ship, to-receive and completed order lists share this body, parser and
        // page size; only the URL and message code change.
        TigerJsonRequest<OrderResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getUnPayOrderListURL());
        request.setDataParser(new OrderListParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE_5);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<OrderResult>() {
            @Override
            public void onSuccess(OrderResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(ProductMsgType.GET_UNPAY_ORDER_LIST_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_UNPAY_ORDER_LIST_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 获取待发货订单列表
     *
     * @param currentPage
     */
    public void getUnSendOrderList(int currentPage) {
        Logger.i(String.format("请求未发货订单第%s页列表", currentPage));
        // Same request as getUnPayOrderList against the to-ship URL, reported as
        // GET_UNSEND_ORDER_LIST_RESULT.
        TigerJsonRequest<OrderResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getUnSendOrderListURL());
        request.setDataParser(new OrderListParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE_5);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<OrderResult>() {
            @Override
            public void onSuccess(OrderResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(ProductMsgType.GET_UNSEND_ORDER_LIST_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_UNSEND_ORDER_LIST_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 获取待收货订单列表
     *
     * @param currentPage
     */
    public void getUnReciveOrderList(int currentPage) {
        Logger.i(String.format("请求待收货订单第%s页列表", currentPage));
        // Same request again against the to-receive URL, reported as
        // GET_UNRECIVE_ORDER_LIST_RESULT.
        TigerJsonRequest<OrderResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
               getUnReciveOrderListURL());
        request.setDataParser(new OrderListParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE_5);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<OrderResult>() {
            @Override
            public void onSuccess(OrderResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(ProductMsgType.GET_UNRECIVE_ORDER_LIST_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_UNRECIVE_ORDER_LIST_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 获取已完成的订单列表
     *
     * @param currentPage
     */
    public void getCompleteOrderList(int currentPage) {
        Logger.i(String.format("请求已完成的订单第%s页列表", currentPage));
        // Same request once more against the completed URL, reported as
        // GET_COMPLETE_ORDER_LIST_RESULT.
        TigerJsonRequest<OrderResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
               getCompleteOrderListURL());
        request.setDataParser(new OrderListParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE_5);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<OrderResult>() {
            @Override
            public void onSuccess(OrderResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(ProductMsgType.GET_COMPLETE_ORDER_LIST_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_COMPLETE_ORDER_LIST_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取订单的详情
     */
    public void getOrderDetail(final Order currentOrder) {
    // currentOrder must be non-null, since its code is logged before anything else.
    Logger.i(String.format("获取订单(%s)的详情信息", currentOrder.getOrderCode()));
        String url;
        // The detail URL depends on both order state and pay state: SUBMITTED with UN_PAY picks
        // the unpaid URL, UN_SEND with PAY the to-ship URL, SEND with PAY the to-receive URL,
        // COMPLETE with PAY the completed URL. Any other pair, such as COMPLETE with UN_PAY, falls
        // back to the unpaid URL.
        if (currentOrder.getOrderState()==Order.OrderState.SUBMITTED&&currentOrder.getPayState()==Order.PayState.UN_PAY){
            url = App.getInstance().getVersionConfig().getOrderDetailForUnPayURL();//未支付订单
        }else if (currentOrder.getOrderState()==Order.OrderState.UN_SEND&&currentOrder.getPayState()==Order.PayState.PAY){
             url = App.getInstance().getVersionConfig().getOrderDetailForUnSendURL();//待发货订单
        }else if (currentOrder.getOrderState()==Order.OrderState.SEND&&currentOrder.getPayState()==Order.PayState.PAY){
             url = App.getInstance().getVersionConfig().getOrderDetailForUnReceiveURL();//待收货订单
        }else if (currentOrder.getOrderState()==Order.OrderState.COMPLETE&&currentOrder.getPayState()==Order.PayState.PAY){
             url = App.getInstance().getVersionConfig().getOrderDetailForCompleteURL();//已完成的订单
        }else {
             url = App.getInstance().getVersionConfig().getOrderDetailForUnPayURL();//未支付订单
        }
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(url);
        request.setDataParser(new TigerDefaultParser(request));
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                // Response keys are given to ResultItem as a section name and a field name joined
                // by |, e.g. the points come from integral in myOrderLineMap.
                bundle.putInt("point", result.getInt("myOrderLineMap|integral"));
                bundle.putDouble("actualPay", result.getDouble("myOrderLineMap|pay_total"));
                bundle.putString("post_time", result.getString("myOrderLineMap|post_time"));
                bundle.putInt("order_status", result.getInt("myOrderLineMap|order_status"));
                bundle.putInt("pay_status", result.getInt("myOrderLineMap|pay_status"));
                //地址信息
                AddressDetailInfor addressDetailInfor = new AddressDetailInfor();
                // Only the address text, mobile number and name are set on this
                // AddressDetailInfor; province, city and county are not filled from the response.
                addressDetailInfor.setDetailAddress(result.getString("myOrderRecAddrMap|receive_address"));
                addressDetailInfor.setMobileNumber(result.getString("myOrderRecAddrMap|receive_mobile"));
                addressDetailInfor.setName(result.getString("myOrderRecAddrMap|receive_name"));
                bundle.putSerializable("address", addressDetailInfor);
                // The buyer's remark is read from the receive address section, not from the order
                // line section.
                bundle.putString("leaveMessage", result.getString("myOrderRecAddrMap|buyer_remarks"));
                sendMessage(ProductMsgType.GET_ORDER_DETAIL, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putString("error", exception.getMessage());
                sendMessage(ProductMsgType.GET_ORDER_DETAIL, bundle);
            }
        });
        JSONObject object = new JSONObject();
        try {
            // Only order_id is needed in the body; the state checks above affect just the URL.
            object.put("order_id", currentOrder.getOrderId());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }
    /**
     * 确认收货
     */
    public void confirmOrder(Order order){
        // Confirming receipt sends only the order id with token and source; the result Bundle
        // holds just the flag.
        Logger.i("确认收货：orderId-"+order.getOrderId());
      TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getConfirmCompleteOrderURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order.getOrderId());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                sendMessage(ProductMsgType.GET_CONFIRM_ORDER_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_CONFIRM_ORDER_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 订单评价
     */
    public void orderEvaluation(Order order,String about_quality,String about_goods,String about_logistics,String about_shipment,
                                String about_others){
      // The five text fields are sent under their own names as given, and any that are null are
      // dropped by org.json; no log line is written for evaluation.
      TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getOrderEvaluationURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order.getOrderId());
            object.put("order_code", order.getOrderCode());
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("account", App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
            object.put("about_logistics", about_logistics);
            object.put("about_quality", about_quality);
            object.put("about_goods", about_goods);
            object.put("about_shipment", about_shipment);
            object.put("about_others", about_others);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                sendMessage(ProductMsgType.GET_ORDER_EVALUATION_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putString("error", exception.getMessage());
                sendMessage(ProductMsgType.GET_ORDER_EVALUATION_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 获取订单物流信息
     */
    public void getOrderLogisticsInformation(Order order){
      // Logistics are looked up by order id alone.
      TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getOrderLogisticsURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order.getOrderId());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putString("logistics_company", result.getString("logistics_company"));
                // The Bundle key "mobile" is filled from the response field remark, while company
                // and tracking code keep their own names.
                bundle.putString("mobile", result.getString("remark"));
                bundle.putString("logistics_code", result.getString("logistics_code"));
                sendMessage(ProductMsgType.GET_ORDER_LOGISTICS_INFORMATION, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putString("error", exception.getMessage());
                sendMessage(ProductMsgType.GET_ORDER_LOGISTICS_INFORMATION, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 删除或取消订单
     */
    public void deleteOrder(final Order order, final boolean isCancel){
        // Delete and cancel both post to the same delete URL with the same body; isCancel is not
        // sent to the server and only comes back in the Bundle so the listener can tell which
        // action was asked for.
        Logger.i("我要删除/取消订单:"+order.getOrderId());
       TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
               getDeleteOrderURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order.getOrderId());
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                // isCancel is read inside the callback, which is why the parameter is final;
                // failure also echoes it alongside the error text.
                bundle.putBoolean("isCancel",isCancel);
                sendMessage(ProductMsgType.DELETE_ORDER_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putBoolean("isCancel",isCancel);
                bundle.putString("error",exception.getMessage());
                sendMessage(ProductMsgType.DELETE_ORDER_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 请求大货信息
     */
    public void getBigProductDetail(Product product){
        Logger.i(String.format("请求产品%s的大货信息",product.getId()));
        // Bulk product details are requested by prod_id only and parsed into a
        // BigProductDetailResult.
        TigerJsonRequest<BigProductDetailResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getBigProductOrderDetailURL());
        request.setDataParser(new BigProductDetailParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("prod_id", product.getId());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<BigProductDetailResult>() {
            @Override
            public void onSuccess(BigProductDetailResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(ProductMsgType.GET_BIG_PRODUCT_DETAIL_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_BIG_PRODUCT_DETAIL_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 提交大货信息到服务器
     */
    public void submitBigProduct(Product product,List<ProductColor> selectColorList,String otherColor,
            String budgetPrice,String deliveryTime,String explanation,String brandName,String linkMan,String mobile,
            String detailAddress){
        Logger.i("提交大货信息到服务器");
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                submitBigProductOrderURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("member_name", "");
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
            object.put("product_id", product.getId());
            object.put("product_name", product.getName());
            object.put("product_code", product.getProductCode());
            // The product's sale unit is sent along with its id, name and code; the remaining
            // fields are the form values passed in, sent unchanged.
            object.put("sale_unit", product.getSaleUnit());
            object.put("other_color", otherColor);
            object.put("budget_price", budgetPrice);
            object.put("delivery_time", deliveryTime);
            object.put("remarks", explanation);
            object.put("brand_name", brandName);
            object.put("linkman", linkMan);
            object.put("link_mobile", mobile);
            object.put("link_address", detailAddress);
            // Selected colours are converted by DataFactoryUtil.formatProductColorList and sent as
            // the params array.
            JSONArray jsonArray = new JSONArray(DataFactoryUtil.formatProductColorList(selectColorList));
            object.putOpt("params", jsonArray);
        }catch (JSONException e){
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                // The outcome is a bare boolean under SUBMIT_BIG_PRODUCT_INFORMATION_RESULT.
                sendMessage(ProductMsgType.SUBMIT_BIG_PRODUCT_INFORMATION_RESULT, true);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                sendMessage(ProductMsgType.SUBMIT_BIG_PRODUCT_INFORMATION_RESULT, false);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 生成线下对账单
     */
    public void createOfflineOrder(List<ShopCartProduct> cartProductList,double sample_free_total){
        Logger.i("生成线下对账单");
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getCreatOfflineOrderURL());
        request.setDataParser(new TigerDefaultParser(request));
        // The callback is attached before the body is built; the body below computes freight on
        // the device from freightParameter instead of asking the server.
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
              Bundle b = new Bundle();
                b.putBoolean("success",true);
                // On success the listener receives the generated file's URL under fileUrl.
                b.putString("fileUrl",result.getString("fileUrl"));
                sendMessage(ProductMsgType.GET_OFFLINE_ORDER_BILL,b);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
               Bundle b = new Bundle();
                b.putBoolean("success",false);
                sendMessage(ProductMsgType.GET_OFFLINE_ORDER_BILL,b);
            }
        });
        JSONObject object = new JSONObject();
        try {
           // buyer_name carries the user's mobile phone, not the nickname, and buyer_comp_name the
           // user's company.
           object.put("account_id", App.getInstance().getLogicManager().getUserLogic().getMe().getId());
           object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
           object.put("buyer_name", App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
           object.put("buyer_comp_name", App.getInstance().getLogicManager().getUserLogic().getMe().getCompany());
            // Running totals for the loop: colour card count, selected units, price, weight and
            // freight.
            int colorSize=0;
            int selectNumber = 0;
            double totalPrice=0;
            double totalWeight=0;
           double totalFreight=0;
            int listSize=cartProductList.size();
            for (int i = 0; i < listSize; i++) {
               ShopCartProduct cartProduct = cartProductList.get(i);
                // The product type decides the freight contribution: COLOUR adds its count to
                // colorSize, BOOK and GIFT add their per-unit freight times the count, and any
                // other type adds nothing here. A null type throws on the switch.
                switch (cartProduct.getProductType()) {
                    case COLOUR:
                        colorSize += cartProduct.getSelectColor().getSelectNumber();
                        break;
                    case BOOK:
                        // getFreightParameter() is null until getOrderProductFreight has
                        // succeeded, so a book or gift line before that throws; e.g. 2 books at a
                        // book freight of 8.0 add 16.0.
                        totalFreight += getFreightParameter().getBookFreight() * cartProduct.getSelectColor().getSelectNumber();
                        break;
                    case GIFT:
                        totalFreight += getFreightParameter().getGiftFreight() * cartProduct.getSelectColor().getSelectNumber();
                        break;
                }
                selectNumber += cartProduct.getSelectColor().getSelectNumber();
                // Price is count times unit price summed over all lines, e.g. 3 at 10.0 plus 2 at
                // 5.0 gives 40.0.
                totalPrice += cartProduct.getSelectColor().getSelectNumber() * cartProduct.getSelectColor().getPrice();
                // Each line's count and its per-unit conversion factor are turned into weight by
                // DataFactoryUtil.formatProductmToKg and summed.
                totalWeight += DataFactoryUtil.formatProductmToKg(cartProduct.getSelectColor().getSelectNumber(), cartProduct.getSelectColor().getmTokg());
            }
            // Once colour cards exceed the free limit, freight becomes colorSize plus the freight
            // so far minus the limit: 7 cards, limit 5 and 20.0 from books and gifts give 7 + 20.0
            // - 5 = 22.0. This comparison also reads freightParameter, so even an order with no
            // books or gifts needs the freight fetch first.
            if (colorSize > getFreightParameter().getMaxFreeColor()) {
                totalFreight = (colorSize+totalFreight)- getFreightParameter().getMaxFreeColor();
            }
            // Weight-based freight from DataFactoryUtil.formatProductFreight, using the same
            // FreightParameter, is added last.
            totalFreight+=DataFactoryUtil.formatProductFreight(totalWeight, getFreightParameter());
           // Amounts go out as the strings formatPrice3 returns, whereas submitOrder sends
           // numbers.
           object.put("product_total",DataFactoryUtil.formatPrice3(totalPrice));
           object.put("freight_total",DataFactoryUtil.formatPrice3(totalFreight));
           object.put("sample_free_total",DataFactoryUtil.formatPrice3(sample_free_total));
           // sum_total is price plus freight minus the sample deduction, e.g. 40.0 + 22.0 - 10.0 =
           // 52.0, formatted the same way as the other amounts.
           object.put("sum_total",DataFactoryUtil.formatPrice3(totalPrice+totalFreight-sample_free_total));
           object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
           object.put("source", 1);
           // Lines are converted with the same ShopCartProductlistToJson used by submitOrder and
           // sent as dataList.
           JSONArray jsonArray= new JSONArray(DataFactoryUtil.ShopCartProductlistToJson(cartProductList));
           object.putOpt("dataList",jsonArray);
        } catch (JSONException e) {
          e.printStackTrace();
       }
        request.setJsonBody(object.toString());

        TigerOkHttp.postAsync(request);
    }

    /**
     * 查询库存
     */
    public void getOrderSkuStore(final Order order){
        Logger.i("到服务器查询库存量");
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getOrderSkuStoreURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("order_id",order.getOrderId());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle b = new Bundle();
                b.putBoolean("success",true);
                // Success puts the same Order back for the listener to continue with; failure
                // sends the error text under "error" instead.
                b.putSerializable("order",order);
                sendMessage(ProductMsgType.GET_ORDER_SKU_STORE_RESULT,b);
            }
            @Override
            public void onFailure(TigerHttpException exception) {
              Bundle b = new Bundle();
                b.putBoolean("success",false);
                b.putString("error",exception.getMessage());
                sendMessage(ProductMsgType.GET_ORDER_SKU_STORE_RESULT,b);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 上传人工找布照片
     */
    public void uploadHumanServiceFile(String filePath) {
            Logger.i(String.format("请求添加照片(%s)",filePath));
            // The upload request takes the file path and FileBean.class instead of a data parser,
            // and its JSON body carries only token and source.
            TigerUploadRequest<FileBean> request = new TigerUploadRequest<>(App.getInstance().getVersionConfig().getUploadFileHumanServiceURL(),
                    filePath, FileBean.class);
            JSONObject object = new JSONObject();
            try {
                object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
                object.put("source", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setJsonBody(object.toString());
            request.setRequestCallback(new RequestCallback<FileBean>() {
                // These three overrides only call the base RequestCallback methods, so upload
                // progress is not passed on to listeners.
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                }
                @Override
                public void onLoading(long total, long current) {
                    super.onLoading(total, current);
                }
                @Override
                public void onAfterExecute() {
                    super.onAfterExecute();
                }
                @Override
                public void onSuccess(FileBean result) {
                    Logger.i("图片上传成功");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", true);
                    bundle.putSerializable("result", result);
                    // Upload results are reported under SystemMsgType rather than ProductMsgType.
                    sendMessage(SystemMsgType.UPLOAD_HUMANSERVICE_FILE_RESULT, bundle);
                }

                @Override
                public void onFailure(TigerHttpException exception) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", false);
                    // The failure text is under "errorMessage", unlike the "message" or "error"
                    // keys used elsewhere.
                    bundle.putString("errorMessage", exception.getMessage());
                    sendMessage(SystemMsgType.UPLOAD_HUMANSERVICE_FILE_RESULT, bundle);
                }
            });
            TigerOkHttp.postAsync(request);
    }

    /**
     * 获取人工找布信息
     */
    public void getHumanServiceBanner(){
        Logger.i("获取人工找布信息");
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getHumanServiceBannerURL());
        request.setDataParser(new TigerDefaultParser(request));
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle b = new Bundle();
                b.putBoolean("success",true);
                // Response fields are renamed for the Bundle: ad_img_link to fileUrl, weixin to
                // weChat and customer_telephone to mobile.
                b.putString("fileUrl",result.getString("ad_img_link"));
                b.putString("weChat",result.getString("weixin"));
                b.putString("mobile",result.getString("customer_telephone"));
                sendMessage(ProductMsgType.GET_HUMAN_SERVICE_INFORMATION,b);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
               Bundle b = new Bundle();
                b.putBoolean("success",false);
                sendMessage(ProductMsgType.GET_HUMAN_SERVICE_INFORMATION,b);
            }
        });
        JSONObject object = new JSONObject();
        try {
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());

        TigerOkHttp.postAsync(request);
    }

    /**
     * 提交人工找布信息
     */
    public void submitHumanServiceInfo(List<String> imageList,String productTitle,String productDes,String contacts,String contact_address,
                                       String contacts_mobile){
        Logger.i("提交人工找布信息");
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getHumanServiceSubmitURL());
        request.setDataParser(new TigerDefaultParser(request));
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                sendMessage(ProductMsgType.SUBMIT_HUMAN_SERVICE_ORDER,true);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                sendMessage(ProductMsgType.SUBMIT_HUMAN_SERVICE_ORDER,false);
            }
        });
        JSONObject object = new JSONObject();
        try {
            object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("member_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());
            // Up to three image URLs fill fixed slots; missing slots are sent as empty strings and
            // any URL past the third is not sent, e.g. a list of two fills cloth_1 and cloth_2
            // only. A null list throws here.
            object.put("cloth_1_img_url",imageList.size()>0?imageList.get(0):"");
            object.put("cloth_2_img_url",imageList.size()>1?imageList.get(1):"");
            object.put("cloth_3_img_url",imageList.size()>2?imageList.get(2):"");
            // Title, description and contact details go out as given, and null ones are dropped by
            // org.json.
            object.put("demand_title",productTitle);
            object.put("demand_desc",productDes);
            object.put("contacts",contacts);
            object.put("contact_address",contact_address);
            object.put("contact_mobile",contacts_mobile);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());

        TigerOkHttp.postAsync(request);
    }

    /**
     * 获取人工寻布找布记录列表
     */
    public void getHumanServiceList(int currentPage){
        Logger.i("查询找布记录");
        // Records are paged with GlobalConstants.LIST_REQUEST_SIZE_10 and parsed by
        // HumanServiceRecordResultParser.
        TigerJsonRequest<HumanServiceRecordResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
               getHumanServiceRecordURL() );
        request.setDataParser(new HumanServiceRecordResultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("currentPage",currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE_10);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<HumanServiceRecordResult>() {
            @Override
            public void onSuccess(HumanServiceRecordResult result) {
               Bundle b = new Bundle();
                b.putBoolean("success",true);
                b.putSerializable("result",result);
                sendMessage(ProductMsgType.GET_HUMANSERVICE_RECORD_LIST_RESULT,b);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
               Bundle b = new Bundle();
                b.putBoolean("success",false);
                sendMessage(ProductMsgType.GET_HUMANSERVICE_RECORD_LIST_RESULT,b);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 删除找布记录
     */
    public void delHumanSeriveRecord(int id){
        Logger.i("删除找布记录id:"+id);
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getDelHumanServiceRecordURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            // The body holds only member_id and demand_id; unlike the other requests in this class
            // it adds neither token nor source.
            object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("demand_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
               Bundle b = new Bundle();
                b.putBoolean("success",true);
                sendMessage(ProductMsgType.DELETE_HUMANSERIVE_RECORD_RESULT,b);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
               Bundle b = new Bundle();
                b.putBoolean("success",false);
                // The failure text is under "errorMessage", as in the fabric photo upload.
                b.putString("errorMessage", exception.getMessage());
                sendMessage(ProductMsgType.DELETE_HUMANSERIVE_RECORD_RESULT,b);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 上传线下付款回单
     */
    public void uploadBillFile(String filePath) {
        Logger.i(String.format("请求添加照片(%s)",filePath));
        // Same upload steps as uploadHumanServiceFile but against the offline bill URL, reported
        // as UPLOAD_BILL_FILE_RESULT.
        TigerUploadRequest<FileBean> request = new TigerUploadRequest<>(App.getInstance().getVersionConfig().getUploadOfflineBillURL(),
                filePath, FileBean.class);
        JSONObject object = new JSONObject();
        try {
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<FileBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
            }
            @Override
            public void onAfterExecute() {
                super.onAfterExecute();
            }
            @Override
            public void onSuccess(FileBean result) {
                Logger.i("图片上传成功");
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(SystemMsgType.UPLOAD_BILL_FILE_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                // Unlike the fabric photo upload, failure here carries no message.
                sendMessage(SystemMsgType.UPLOAD_BILL_FILE_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 提交付款线下回单服务器
     */
    public void submitOfflineBill(String imageUrl,int orderId,String orderCode,String bankNum,double sumTotal,AddressDetailInfor addressDetailInfor){
        Logger.i("提交付款线下回单服务器");
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getSubmitOfflineBillURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("account_id",App.getInstance().getLogicManager().getUserLogic().getMe().getId());
            object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("order_id",orderId);
            object.put("order_code",orderCode);
            object.put("count",1);
            // bankNum and sumTotal come from the caller unchanged, and sumTotal is sent as a
            // number.
            object.put("bankNum",bankNum);
            object.put("sum_total",sumTotal);
            object.put("recName",addressDetailInfor.getName());
            object.put("contact_mobile",addressDetailInfor.getMobileNumber());
            // The county name and detail address are concatenated without a space, e.g. province
            // P, city C, county K and detail D give P C KD; a null province, city or county throws
            // outside the JSONException handler.
            object.put("detailAddr",addressDetailInfor.getProvince().getName()+" "+addressDetailInfor.getCity().getName()
                    +" "+addressDetailInfor.getCounty().getName()+addressDetailInfor.getDetailAddress());
            // The uploaded receipt URL fills the first image slot, and the second slot is sent
            // with a fixed value.
            object.put("rec_1_img_url",imageUrl);
            object.put("rec_2_img_url","");
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                sendMessage(ProductMsgType.SUBMIT_MY_OFFLINE_BILL_RESULT,true);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                sendMessage(ProductMsgType.SUBMIT_MY_OFFLINE_BILL_RESULT,false);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 根据关键字获取索引列表
     */
    public void getKeyWordList(String keywords){
        Logger.i(String.format("根据关键字(%s)获取索引列表",keywords));
        // Keyword suggestions come back as a List<String> via KeyWordListResultParser, and the
        // success callback casts that list to Serializable.
        TigerJsonRequest<List<String>> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
               getSearchKeyWordListURL());
        request.setDataParser(new KeyWordListResultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("keywords", keywords);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                Bundle b = new Bundle();
                b.putBoolean("success",true);
                // The keyword list is put under "result"; failures put the text under "error".
                b.putSerializable("result", (Serializable) result);
                sendMessage(ProductMsgType.GET_KEYWORD_LIST_RESULT,b);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
               Bundle b = new Bundle();
                b.putBoolean("success",false);
                b.putString("error",exception.getMessage());
                sendMessage(ProductMsgType.GET_KEYWORD_LIST_RESULT,b);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 根据关键字获取产品列表
     */
    public void getProductListForKeyWord(String keywords,int currentPage){
        Logger.i(String.format("根据关键字(%s)获取产品列表,第%s页",keywords,currentPage));
        TigerJsonRequest<ProductListResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
               getProductListForKeyWordURL());
        request.setDataParser(new ProductListResultParser(request));
        JSONObject object = new JSONObject();
        try {
            // Page 1 adds account_id, account and nick_name, but member_id, unlike in the other
            // product lists, is sent on every page as a string.
            if (currentPage==1){
                object.put("account_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getId());
                object.put("account",App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
                object.put("nick_name",App.getInstance().getLogicManager().getUserLogic().getMe().getNick());

            }
            object.put("member_id",""+App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("keywords", keywords);
            object.put("currentPage", currentPage);
            // Search pages use LIST_REQUEST_SIZE_10, not the LIST_REQUEST_SIZE used by the
            // category lists.
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE_10);
            object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ProductListResult>() {
            @Override
            public void onSuccess(ProductListResult result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", result);
                sendMessage(ProductMsgType.GET_PRODUCT_LIST_FOR_KEYWORD_RESULT,bundle);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(ProductMsgType.GET_PRODUCT_LIST_FOR_KEYWORD_RESULT,bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }
    /**
     * 获取各个订单状态的数字
     */
    public void getOrderStatusNumberTip(){
      // The counters are fetched per member with token and source, and only the three counts below
      // are read from the response.
      TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().
                getOrderStatusNumberTipURL() );
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle b = new Bundle();
                b.putBoolean("success",true);
                // waitPayNum, waitSendGoodsNum and waitReceiptNum keep their response names in the
                // Bundle.
                b.putInt("waitPayNum",result.getInt("waitPayNum"));
                b.putInt("waitSendGoodsNum",result.getInt("waitSendGoodsNum"));
                b.putInt("waitReceiptNum",result.getInt("waitReceiptNum"));
                sendMessage(ProductMsgType.GET_ORDER_STATUS_NUMBER_TIP,b);
            }

            @Override
            public void onFailure(TigerHttpException exception) {
              Bundle b = new Bundle();
                b.putBoolean("success",false);
                b.putString("error",exception.getMessage());
                sendMessage(ProductMsgType.GET_ORDER_STATUS_NUMBER_TIP,b);
            }
        });
        TigerOkHttp.postAsync(request);
    }
}
