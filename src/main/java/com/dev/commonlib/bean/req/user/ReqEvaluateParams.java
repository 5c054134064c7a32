/*
 * Carries the values of an evaluation request: an order reference, an anonymity int, a score,
 * three star ratings and free text. Each value sits behind a get/set pair that stores its argument
 * unchanged.
 */
package com.dev.commonlib.bean.req.user;

public class ReqEvaluateParams {


    private String sal_order_id;
    /**
     * Primitive int fields read as 0 when never set. The setters accept any int, so no range is
     * enforced here for the flag, the score or the stars.
     */
    private int is_anonymous;
    private int score;
    private int star_agree;
    private int star_delivery;
    private int star_service;
    private String content;

    public String getSal_order_id() {
        return sal_order_id;
    }

    public void setSal_order_id(String sal_order_id) {
        this.sal_order_id = sal_order_id;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStar_agree() {
        return star_agree;
    }

    public void setStar_agree(int star_agree) {
        this.star_agree = star_agree;
    }

    public int getStar_delivery() {
        return star_delivery;
    }

    public void setStar_delivery(int star_delivery) {
        this.star_delivery = star_delivery;
    }

    public int getStar_service() {
        return star_service;
    }

    public void setStar_service(int star_service) {
        this.star_service = star_service;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
