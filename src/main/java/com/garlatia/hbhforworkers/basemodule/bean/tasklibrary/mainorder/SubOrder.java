/*
 * Holds one product line of a main order, with product details, fees, barcode scan state and meal
 * products, read from JSON through Gson. The fee setters other than setOtherFee store
 * StringUtils.getDecimalNum of the input with "元" appended, and the fee getters return the stored
 * text. Formatting therefore happens at write time, the reverse of MainOrder. Gson fills fields
 * directly, so fees read from JSON stay raw. getIsIncludeRemove derives a flag from the remove
 * fee, and two static methods build sample data.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.BarCode;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 子订单对象
 */
public class SubOrder implements Serializable {
    private String orderId;
    private String orderNo;

    /**
     * Bound to the JSON key "productClassName"; isNeedScan and leftProduct below are bound to
     * "isNeedScanBarCode" and "noScanCodeNum".
     */
    @SerializedName("productClassName")
    private String productName;
    private int productNum;
    private String brand;
    private String spec;
    private String installFee;
    private String removeFee;
    private String auxFee;
    private String award;
    private String arriveFee;
    private String otherFee;
    private String scanTips;
    @SerializedName("isNeedScanBarCode")
    private int isNeedScan;
    @SerializedName("noScanCodeNum")
    private int leftProduct;
    private List<BarCode> barCodeList;

    private String pic;
    private List<String> productPicList;
    private int isIncludeRemove;
    /**
     * Boolean bound to the JSON key "isOpenMeal"; its accessors are isOpenMeal and setOpenMeal.
     */
    private boolean isOpenMeal;
    private List<MealProduct> mealProductList;

    /**
     * Builds one sample sub-order. setProductNum(2) runs before the name is set, so the name reads
     * "马桶2". The fees go through the formatting setters, so installFee holds getDecimalNum("100")
     * followed by "元".
     */
    public static SubOrder getTestSubOrder(){
        SubOrder subOrder = new SubOrder();
        subOrder.setOrderId("111");
        subOrder.setOrderNo("3216549875456");
        subOrder.setProductNum(2);
        subOrder.setProductName("马桶" + subOrder.getProductNum());
        subOrder.setBrand("渐渐");
        subOrder.setSpec("长50m，宽50m，高50m");
        subOrder.setInstallFee("100");
        subOrder.setRemoveFee("50");

        return subOrder;
    }

    /**
     * Builds three sample meal products. The numbers come from string concatenation, so i = 0, 1,
     * 2 gives class numbers "11001000" to "11001002" and counts "20" to "22".
     */
    public static List<MealProduct> getTestMealProduct(){
        List<MealProduct> mealProductList = new ArrayList<>();
        MealProduct mealProduct;
        for (int i = 0; i < 3; i++) {
            mealProduct = new MealProduct();
            mealProduct.setMealProductClassName("吸顶灯");
            mealProduct.setMealProductClassNo("1100100"+i);
            mealProduct.setSpec("{'灯身主材质':'铁','高度':'23','长度':'44'}");
            mealProduct.setMealProductNum("2"+i);

            mealProductList.add(mealProduct);

        }
        return mealProductList;
    }

    public String getScanTips() {
        return scanTips;
    }

    public void setScanTips(String scanTips) {
        this.scanTips = scanTips;
    }

    public List<BarCode> getBarCodeList() {
        return barCodeList;
    }

    public void setBarCodeList(List<BarCode> barCodeList) {
        this.barCodeList = barCodeList;
    }

    public int getLeftProduct() {
        return leftProduct;
    }

    public void setLeftProduct(int leftProduct) {
        this.leftProduct = leftProduct;
    }

    public int getIsNeedScan() {
        return isNeedScan;
    }

    public void setIsNeedScan(int isNeedScan) {
        this.isNeedScan = isNeedScan;
    }

    public boolean isOpenMeal() {
        return isOpenMeal;
    }

    public void setOpenMeal(boolean openMeal) {
        isOpenMeal = openMeal;
    }

    public List<MealProduct> getMealProductList() {
        return mealProductList;
    }

    public void setMealProductList(List<MealProduct> mealProductList) {
        this.mealProductList = mealProductList;
    }

    /**
     * Sets the flag to 1 as a side effect when removeFee is non-null and Double.valueOf reads it
     * as above zero. For example, a raw "50" from JSON gives 50.0 and then 1. Otherwise the stored
     * value is returned unchanged, and nothing here resets it to 0.
     */
    public int getIsIncludeRemove() {
        if(getRemoveFee() != null && Double.valueOf(getRemoveFee())>0){
            setIsIncludeRemove(1);
        }
        return isIncludeRemove;
    }

    public void setIsIncludeRemove(int isIncludeRemove) {
        this.isIncludeRemove = isIncludeRemove;
    }



    public SubOrder() {
    }

    /**
     * Sets only orderId; every other field keeps its default.
     */
    public SubOrder(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    /**
     * Brand and product name pass the stored value and "" to StringUtils.getStringWithWord, while
     * spec and the fee getters return the stored text directly.
     */
    public String getBrand() {
        return StringUtils.getStringWithWord(brand,"");
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getProductName() {
        return StringUtils.getStringWithWord(productName,"");
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getInstallFee() {
        return installFee;
    }

    /**
     * Stores the formatted text, so getInstallFee returns it as is. Passing a value that already
     * ends in "元" sends that text through getDecimalNum again.
     */
    public void setInstallFee(String installFee) {
        this.installFee = StringUtils.getDecimalNum(installFee) + "元";
    }

    public String getRemoveFee() {
        return removeFee;
    }

    public void setRemoveFee(String removeFee) {
        this.removeFee = StringUtils.getDecimalNum(removeFee) + "元";
    }

    public String getAuxFee() {
        return auxFee;
    }

    public void setAuxFee(String auxFee) {
        this.auxFee = StringUtils.getDecimalNum(auxFee) + "元";
    }


    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = StringUtils.getDecimalNum(award)+"元";
    }


    public String getArriveFee() {
        return arriveFee;
    }

    public void setArriveFee(String arriveFee) {
        this.arriveFee = StringUtils.getDecimalNum(arriveFee) + "元";
    }


    public String getOtherFee() {
        return otherFee;
    }

    /**
     * Unlike the other fee setters, this stores its argument unchanged, with no getDecimalNum call
     * and no "元".
     */
    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }


    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<String> getProductPicList() {
        return productPicList;
    }

    public void setProductPicList(List<String> productPicList) {
        this.productPicList = productPicList;
    }
}
