package com.lanletro.empire.views;

/**
 * Contract for photographing a person.
 */
public interface TakePhotoView extends BaseView{

    interface TakePhotoViewActionHandler{
        void onDestroy(TakePhotoView view);

        /**
         * The photo is saved for the person id, taken from the file's absolute path.
         */
        void savePhoto(String id, String absolutePath);
    }

    String getPersonId();

    void setHandler(TakePhotoViewActionHandler handler);

    void showUserDetail();

    void resetLastTouch();

    void takePhoto();

    void showProgress();
}
