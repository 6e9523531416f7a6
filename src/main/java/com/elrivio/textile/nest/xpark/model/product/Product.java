/*
 * Product is a serializable bean for one catalogue item: identity, name, price and price code,
 * unit, stock and sales counts, detail-tab texts and image lists, colour (SKU) list, free-sample
 * data, type and spot flag. The list setters follow two rules. setColorList and setImageList copy
 * entries into lists the product already holds and ignore null, while the tab* list setters
 * replace the reference and accept null. copyFrom copies every field from another product and
 * relies on the same setters, so colours and images become separate lists while the tab lists end
 * up shared between the two products. In OrderListParser only a few fields are filled, so the rest
 * keep their defaults.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized products readable while the class stays
     * compatible; changing it breaks reading forms serialized earlier.
     */
    private static final long serialVersionUID = 6922629265126603675L;
    private int id;
    private String name;
    /**
     * Stays 0 unless set, for example on products built by the order-list parser.
     */
    private double price = 0;
    private String des;
    private String priceCode;
    private String saleUnit;//计量单位
    private String productCode;
    private boolean isCollection = false;

    private String tabIngredient;
    private String tabDoorseal;
    private String tabGramWeight;
    private String tabFeature;
    private int startAmount; //起批量
    private int salesNumber;//累计销售数量
    private int inventory;//可销售数量（库存）
    private double favorableRatio;
    private String CustomerService_mobile ;
    private String CustomerService_wechat;
    private List<String> tabQualityList = new ArrayList<>();
    private List<String> tabDetailDesUrlList = new ArrayList<>();
    private String tabApplication;
    /**
     * New products default to CASHCOMMODITY until a type is set.
     */
    private ProductType productType = ProductType.CASHCOMMODITY;
    private String shareUrl;

    private int freeCardId;  //对应批次
    private List<String> tabReferenceStyleList = new ArrayList<>();
    private List<String> tabColorListImageList = new ArrayList<>();
    /**
     * Starts empty; setImageList and addImage change its contents, while the five-argument
     * constructor replaces it.
     */
    private List<Banner> imageList = new ArrayList<>();

    /**
     * Keeps the same list object for the product's whole life, because setColorList only clears
     * and refills it.
     */
    private List<ProductColor> colorList = new ArrayList<>();
    /**
     * Null until set; copyFrom shares the other product's instance instead of copying it.
     */
    private FreeColorData freeColorData;

    private boolean isSpot;//是否为现货

    public Product() {
    }

    /**
     * Keeps the caller's imageList reference itself, so later changes to that list show in this
     * product, and passing null leaves imageList null.
     */
    public Product(int id, String name, String des, double price, List<Banner> imageList) {
        this.id = id;
        this.name = name;
        this.des = des;
        this.price = price;
        this.imageList = imageList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceCode() {
        return priceCode;
    }

    public void setPriceCode(String priceCode) {
        this.priceCode = priceCode;
    }

    public double getFavorableRatio() {
        return favorableRatio;
    }

    public void setFavorableRatio(double favorableRatio) {
        this.favorableRatio = favorableRatio;
    }

    public List<Banner> getImageList() {
        return imageList;
    }

    /**
     * Clears and refills the held list so existing references to it stay valid; null leaves the
     * current images untouched.
     */
    public void setImageList(List<Banner> imageList) {
        if (null != imageList) {
            this.imageList.clear();
            this.imageList.addAll(imageList);
        }
    }

    /**
     * Null banners are skipped, so the list never gains null entries through this method.
     */
    public void addImage(Banner banner) {
        if (banner != null) {
            imageList.add(banner);
        }
    }

    public List<ProductColor> getColorList() {
        return colorList;
    }

    public boolean isSpot() {
        return isSpot;
    }

    public void setSpot(boolean spot) {
        isSpot = spot;
    }

    /**
     * Same copy-in rule as setImageList: null is ignored and the held list keeps its identity.
     */
    public void setColorList(List<ProductColor> colorList) {
        if (colorList != null) {
            this.colorList.clear();
            this.colorList.addAll(colorList);
        }
    }

    public String getSaleUnit() {
        return saleUnit;
    }

    public void setSaleUnit(String saleUnit) {
        this.saleUnit = saleUnit;
    }

    public int getFreeCardId() {
        return freeCardId;
    }

    public void setFreeCardId(int freeCardId) {
        this.freeCardId = freeCardId;
    }

    public FreeColorData getFreeColorData() {
        return freeColorData;
    }

    public void setFreeColorData(FreeColorData freeColorData) {
        this.freeColorData = freeColorData;
    }


    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public String getTabIngredient() {
        return tabIngredient;
    }

    public void setTabIngredient(String tabIngredient) {
        this.tabIngredient = tabIngredient;
    }

    public String getTabDoorseal() {
        return tabDoorseal;
    }

    public void setTabDoorseal(String tabDoorseal) {
        this.tabDoorseal = tabDoorseal;
    }

    public String getTabGramWeight() {
        return tabGramWeight;
    }

    public void setTabGramWeight(String tabGramWeight) {
        this.tabGramWeight = tabGramWeight;
    }

    public List<String> getTabQualityList() {
        return tabQualityList;
    }

    /**
     * Unlike the colour and image setters, this and the other tab* list setters store the given
     * reference, and null is accepted.
     */
    public void setTabQualityList(List<String> tabQualityList) {
        this.tabQualityList = tabQualityList;
    }

    public String getTabFeature() {
        return tabFeature;
    }

    public void setTabFeature(String tabFeature) {
        this.tabFeature = tabFeature;
    }

    public List<String> getTabDetailDesUrlList() {
        return tabDetailDesUrlList;
    }

    public void setTabDetailDesUrlList(List<String> tabDetailDesUrlList) {
        this.tabDetailDesUrlList = tabDetailDesUrlList;
    }

    public List<String> getTabColorListImageList() {
        return tabColorListImageList;
    }

    public void setTabColorListImageList(List<String> tabColorListImageList) {
        this.tabColorListImageList = tabColorListImageList;
    }

    public List<String> getTabReferenceStyleList() {
        return tabReferenceStyleList;
    }

    public void setTabReferenceStyleList(List<String> tabReferenceStyleList) {
        this.tabReferenceStyleList = tabReferenceStyleList;
    }

    public String getTabApplication() {
        return tabApplication;
    }

    public void setTabApplication(String tabApplication) {
        this.tabApplication = tabApplication;
    }

    public int getStartAmount() {
        return startAmount;
    }

    public void setStartAmount(int startAmount) {
        this.startAmount = startAmount;
    }


    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public int getSalesNumber() {
        return salesNumber;
    }

    public void setSalesNumber(int salesNumber) {
        this.salesNumber = salesNumber;
    }

    public int getInventory() {
        return inventory;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getCustomerService_mobile() {
        return CustomerService_mobile;
    }

    public void setCustomerService_mobile(String customerService_mobile) {
        CustomerService_mobile = customerService_mobile;
    }

    public String getCustomerService_wechat() {
        return CustomerService_wechat;
    }

    public void setCustomerService_wechat(String customerService_wechat) {
        CustomerService_wechat = customerService_wechat;
    }

    /**
     * 数据复制
     */
    public void copyFrom(Product otherProduct) {
        if (otherProduct != null) {
            this.id = otherProduct.getId();
            this.name = otherProduct.getName();
            this.des = otherProduct.getDes();
            this.price = otherProduct.getPrice();
            this.priceCode = otherProduct.getPriceCode();
            this.productCode = otherProduct.getProductCode();
            this.saleUnit = otherProduct.getSaleUnit();
            this.isCollection = otherProduct.isCollection();
            this.shareUrl = otherProduct.getShareUrl();

            this.freeCardId = otherProduct.getFreeCardId();
            this.favorableRatio = otherProduct.getFavorableRatio();
            this.freeColorData = otherProduct.getFreeColorData();

            this.tabIngredient = otherProduct.getTabIngredient();
            this.tabDoorseal = otherProduct.getTabDoorseal();
            this.tabGramWeight = otherProduct.getTabGramWeight();
            this.tabFeature = otherProduct.getTabFeature();
            this.tabColorListImageList = otherProduct.getTabColorListImageList();
            this.tabQualityList = otherProduct.getTabQualityList();
            this.tabReferenceStyleList = otherProduct.getTabReferenceStyleList();
            this.tabColorListImageList = otherProduct.getTabColorListImageList();
            this.tabApplication = otherProduct.getTabApplication();
            this.startAmount = otherProduct.getStartAmount();
            this.salesNumber = otherProduct.getSalesNumber();
            this.inventory = otherProduct.getInventory();
            CustomerService_mobile = otherProduct.getCustomerService_mobile();
            CustomerService_wechat = otherProduct.getCustomerService_wechat();
             this.tabDetailDesUrlList = otherProduct.getTabDetailDesUrlList();
            // These two calls use the copying setters, so this product gets its own colour and
            // image lists, though the ProductColor and Banner elements inside them are shared.
            this.setColorList(otherProduct.getColorList());
            this.setImageList(otherProduct.getImageList());
            this.productType = otherProduct.getProductType();
            this.isSpot = otherProduct.isSpot();
        }
    }
}
