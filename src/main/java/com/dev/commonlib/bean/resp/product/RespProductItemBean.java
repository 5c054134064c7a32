/*
 * Deprecated holder of three private fields with no declared methods, so nothing outside can read
 * them.
 */
package com.dev.commonlib.bean.resp.product;

@Deprecated
public class RespProductItemBean {

    private String id;
    private String ite_category_id;
    private Boolean is_pinkage;


}
