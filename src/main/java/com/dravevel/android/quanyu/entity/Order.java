/*
 * Holds one order record as strings for display. Every field starts as "", so a getter returns
 * null only if a setter was given null. Only six fields have setters: VerifyCode, ParentListCode,
 * uid, pid, PayState and ExpressInfo. The rest can only be read here, so they must be filled from
 * outside this class's methods. Prices, counts and times are kept as raw text and are never parsed
 * or checked.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 订单类实体
 */
public class Order {
    /**
     * The "" defaults let callers concatenate or compare fields without a null check, as long as
     * no setter stores null.
     */
    private  String id="";

    private String contactsName="";//联系人姓名
    private String MobileCodes="";//手机号码
    /**
     * Both price fields are text, so any arithmetic on them needs parsing, and that parse fails on
     * the "" default.
     */
    private String PayPrices="";//支付价格
    private String Prices="";//总价
    private String PayCode="";//产品订单号
    private String startDate="";//开始时间
    private String endTime="";//结束时间
    private String ProductsName="";//商品名
    private String ClassID="";
    private String PayState="";//支付状态
    private String img="";//图片
    private String PayCount="";//数量
    /**
     * Appears in toString but has no setter.
     */
    private String PricesList="";
    private String pid = "";
    private String uid = "";
    private String ParentListCode="";
    private String VerifyCode="";//验证码


    private String Address="";
    private String CardCode="";
    private String ExpressInfo="";
    private String PostTime="";




    public String getVerifyCode() {
        return VerifyCode;
    }

    public String getCardCode() {
        return CardCode;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }

    public String getParentListCode() {
        return ParentListCode;
    }

    public void setParentListCode(String parentListCode) {
        ParentListCode = parentListCode;
    }

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }



    public String getPid() {
        return pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }




    public void setPayState(String payState) {
        PayState = payState;
    }




    public String getPricesList() {
        return PricesList;
    }

    public String getId() {
        return id;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getMobileCodes() {
        return MobileCodes;
    }

    public String getPayPrices() {
        return PayPrices;
    }

    public String getPrices() {
        return Prices;
    }

    public String getPayCode() {
        return PayCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProductsName() {
        return ProductsName;
    }

    public String getClassID() {
        return ClassID;
    }

    public String getPayState() {
        return PayState;
    }

    public String getImg() {
        return img;
    }

    public String getPayCount() {
        return PayCount;
    }

    public String getAddress() {
        return Address;
    }

    public String getExpressInfo() {
        return ExpressInfo;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setExpressInfo(String expressInfo) {
        ExpressInfo = expressInfo;
    }

    /**
     * Lists only the first fourteen fields, through PricesList. pid, uid, ParentListCode,
     * VerifyCode, Address, CardCode, ExpressInfo and PostTime are left out, so log output does not
     * show them.
     */
    @Override
    public String toString() {
        return "Order{" +
                "id='" + id + '\'' +
                ", contactsName='" + contactsName + '\'' +
                ", MobileCodes='" + MobileCodes + '\'' +
                ", PayPrices='" + PayPrices + '\'' +
                ", Prices='" + Prices + '\'' +
                ", PayCode='" + PayCode + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endTime='" + endTime + '\'' +
                ", ProductsName='" + ProductsName + '\'' +
                ", ClassID='" + ClassID + '\'' +
                ", PayState='" + PayState + '\'' +
                ", img='" + img + '\'' +
                ", PayCount='" + PayCount + '\'' +
                ", PricesList='" + PricesList + '\'' +
                '}';
    }
}
