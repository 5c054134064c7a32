/*
 * Keeps the shopping cart as a list of goods ids, serialized to JSON in SharedPreferences under
 * SP_SHOP_CART. Each change reads the whole list, edits it and writes it back with a synchronous
 * commit, so no copy is held in memory.
 */
package com.cytalia.shop.biz;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dev.commonlib.bean.common.ShopCartBean;
import com.dev.commonlib.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCartBiz {
    private static ShopCartBiz shopCartBiz;

    public static ShopCartBiz getInstance() {
        if (shopCartBiz == null) {
            synchronized (ShopCartBiz.class) {
                if (shopCartBiz == null) {
                    shopCartBiz = new ShopCartBiz();
                }
            }
        }
        return shopCartBiz;
    }
    /**
     * Returns an empty list when nothing is stored; otherwise returns a list parsed from JSON anew
     * on each call.
     */
    public List<String> getShopCartId(){
        String shopCartString = SPUtils.getInstance().getString("SP_SHOP_CART");
        if (EmptyUtils.isEmpty(shopCartString)){
            return new ArrayList<>();
        }
        ShopCartBean shopCartBean = GsonUtils.fromJson(shopCartString, ShopCartBean.class);
        return shopCartBean.getIds();
    }
    /**
     * New ids go to the front, so the newest comes first. An id already present keeps its
     * position, and the list is rewritten unchanged.
     */
    public void addId(String goodId){
        List<String> ids = getShopCartId();
        if (!ids.contains(goodId)) {
            ids.add(0, goodId);
        }
        SPUtils.getInstance().put("SP_SHOP_CART",GsonUtils.toJson(new ShopCartBean(ids)),true);
    }
    /**
     * Removes one occurrence of each given id; ids not in the cart are ignored.
     */
    public void delete(List<String> ids){
        List<String> shopCartIds = getShopCartId();
        for (int i = 0; i < ids.size(); i++) {
            shopCartIds.remove(ids.get(i));
        }
        SPUtils.getInstance().put("SP_SHOP_CART",GsonUtils.toJson(new ShopCartBean(shopCartIds)),true);
    }
    public void deleteAll(){
        SPUtils.getInstance().remove("SP_SHOP_CART",true);
    }
}
