package com.lorneza.trade.model;

/**
 * Reply of a file upload (/app/file/upload): the id the server gave the image.
 */
public class UploadResult {
    private String image_id;

    public String getImage_id() {
        return image_id;
    }
}
