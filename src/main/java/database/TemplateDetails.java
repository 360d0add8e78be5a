/*
 * Mutable bean for one product. Every value, prices and quantities included, is kept as a string.
 * It is filled either by the eleven-argument constructor or by the empty constructor plus setters.
 * productStatus can only be set through its setter; the eleven-argument constructor leaves it
 * null.
 */
package database;

/**
 * One product of a catalogue (a template or a 3D image), as the server lists it and the
 * template_details table stores it.
 */
public class TemplateDetails {
    private String productId;
    private String name;
    private String productCode;
    private String productDescription;
    /**
     * Prices are stored as text, so any arithmetic must parse them first, and a non-numeric value
     * fails only at that point.
     */
    private String productPrice;
    private String productListPrice;
    private String productMRP;
    private String productShippingPrice;
    private String productQuantity;
    private String productImageUrl;
    private String productThumbUrl;
    /**
     * Neither constructor assigns this field.
     */
    private String productStatus;

    /**
     * Leaves every field null until the setters run.
     */
    public TemplateDetails() {
    }

    /**
     * Argument order follows the template_details columns read by DatabaseHelper.getProdDetails.
     */
    public TemplateDetails(String productId, String name, String productCode, String productDescription,
                           String productPrice, String productListPrice, String productMRP,
                           String productShippingPrice, String productQuantity, String productImageUrl,
                           String productThumbUrl) {
        this.productId = productId;
        this.name = name;
        this.productCode = productCode;
        this.productDescription = productDescription;
        this.productPrice = productPrice;
        this.productListPrice = productListPrice;
        this.productMRP = productMRP;
        this.productShippingPrice = productShippingPrice;
        this.productQuantity = productQuantity;
        this.productImageUrl = productImageUrl;
        this.productThumbUrl = productThumbUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductListPrice() {
        return productListPrice;
    }

    public void setProductListPrice(String productListPrice) {
        this.productListPrice = productListPrice;
    }

    public String getProductMRP() {
        return productMRP;
    }

    public void setProductMRP(String productMRP) {
        this.productMRP = productMRP;
    }

    public String getProductShippingPrice() {
        return productShippingPrice;
    }

    public void setProductShippingPrice(String productShippingPrice) {
        this.productShippingPrice = productShippingPrice;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getProductThumbUrl() {
        return productThumbUrl;
    }

    public void setProductThumbUrl(String productThumbUrl) {
        this.productThumbUrl = productThumbUrl;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }
}
