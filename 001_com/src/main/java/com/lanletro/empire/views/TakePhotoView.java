package com.lanletro.empire.views;

/**
 * Contract for photographing a person.
 */
public interface TakePhotoView extends BaseView{

    interface TakePhotoViewActionHandler{
        void onDestroy(TakePhotoView view);

        /**
         * The photo is saved for the person id, given as the Base64-encoded JPEG data.
         */
        void savePhoto(String personId, String photoBase64);
    }

    String getPersonId();

    void setHandler(TakePhotoViewActionHandler handler);

    void showUserDetail();

    void resetLastTouch();

    void takePhoto();

    void showProgress();
}
