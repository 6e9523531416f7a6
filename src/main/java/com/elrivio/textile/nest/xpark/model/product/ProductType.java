/*
 * Maps the product_type strings sent by the server to enum constants, with CASHCOMMODITY as the
 * fallback for any value that matches none of the others.
 */
package com.elrivio.textile.nest.xpark.model.product;

public enum ProductType {
    BOOK("product_type_specimen_book"),
    COLOUR("product_type_colour_atla"),
    GIFT("product_type_gift_bag"),
    SPECIMEN("product_type_specimen"),
    Promotion("custom_type_promotion"),
    Creative("custom_type_creative"),
    CASHCOMMODITY(""),
            ;


    private String value;

    ProductType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Compares the input against each constant's value in declaration order. Because equals is
     * called on the constant's value, a null input does not throw and falls through to
     * CASHCOMMODITY, as does any unrecognised string.
     */
    public static ProductType parseFrom(String value) {
        return BOOK.getValue().equals(value) ? BOOK :
                COLOUR.getValue().equals(value) ? COLOUR :
                      GIFT.getValue().equals(value) ? GIFT :
                        SPECIMEN.getValue().equals(value) ? SPECIMEN :
                              Promotion.getValue().equals(value) ? Promotion:
                               Creative.getValue().equals(value) ? Creative:
                          CASHCOMMODITY;
    }


}
