package com.minedex.dmportal.user.bean;

/**
 * One notice of the news list, as the server's getNews pages list it.
 */
public class News {

    private String newsTitle; //公告标题
    private String newsDate; //公告时间
    private String imageUrl; //配图地址

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
