/*
 * Saves a photo taken on the TakePhotoView: the handler's savePhoto wraps the base64 JPEG in a
 * data URI and publishes a SaveUserPhotoEvent on a worker thread, and the matching
 * SaveUserPhotoResponse comes back through handleEvents. A response carrying a server result whose
 * inner response reports success stores the image under the returned file store id. A response
 * with no server result is treated as offline: the image is stored under a "-"-prefixed id and
 * also recorded through UserImagesDaoController. After a successful or offline save the presenter
 * publishes a UserSelectedEvent aimed at UserDetailView and asks the view to show the user detail,
 * passing on the person and userCanUpdate recorded from an earlier UserSelectedEvent.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.os.Environment;
import android.util.Log;

import com.lanletro.empire.Person;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.UserImagesDaoController;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.SaveUserPhotoEvent;
import com.lanletro.empire.events.SaveUserPhotoResponse;
import com.lanletro.empire.events.UserSelectedEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.models.AddProfileImageBody;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.ImageUtils;
import com.lanletro.empire.utils.PhotoUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.TakePhotoView;
import com.lanletro.empire.views.UserDetailView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoPresenter extends BasePresenter {
    private static final String TAG = "TakePhoto";


    /**
     * Both fields come from the latest UserSelectedEvent; they are false and null until one
     * arrives and are forwarded as they are when returning to the detail view.
     */
    private boolean userCanUpdate;
    private Person person;

    @Override
    public Class<? extends BaseView> forView() {
        return TakePhotoView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (TakePhotoView) view;
        this.view.setHandler(handler);

    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {

        ArrayList<Class<? extends Event>> events = super.getEventSubscriptions();

        events.add(SaveUserPhotoResponse.class);
        events.add(UserSelectedEvent.class);

        return events;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);

        if (event instanceof UserSelectedEvent) {
            UserSelectedEvent userSelectedEvent = (UserSelectedEvent) event;
            this.person = userSelectedEvent.getSelectedUser();
            this.userCanUpdate = userSelectedEvent.isUserCanUpdate();
        }

        if (event instanceof SaveUserPhotoResponse) {

            Log.d(TAG, "Save Photo event");

            SaveUserPhotoResponse response = (SaveUserPhotoResponse) event;

            // Success
            if (response.getAddUpdateProfileImageResponse() != null) {
                // When the server reports failure the response is only logged: nothing is saved
                // and the screen does not change.
                if (response.getAddUpdateProfileImageResponse().getResponse().isSuccess()) {
                    if (view != null) {
                        // Hops to a new thread that immediately posts back to the UI thread, so
                        // saving and navigation both run on the UI thread.
                        new ThreadPerTaskExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "Save user photo: save pic success");
                                view.safeRunOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Online, fileStoreId comes from the server response and
                                        // personId from the view; the offline branch takes
                                        // personId from the response instead.
                                        String fileStoreId = ((SaveUserPhotoResponse) event).getAddUpdateProfileImageResponse().getFileStoreId();
                                        String personId = TakePhotoPresenter.this.view.getPersonId();

                                        saveImageForPerson(fileStoreId, personId, ((SaveUserPhotoResponse) event).getImageData());

                                        UserSelectedEvent userSelectedEvent = new UserSelectedEvent();
                                        userSelectedEvent.setSelectedUser(person);
                                        userSelectedEvent.setDirectedView(UserDetailView.class);
                                        userSelectedEvent.setUserCanUpdate(userCanUpdate);

                                        PresenterFactory.INSTANCE.publishEvent(userSelectedEvent);

                                        try {
                                            // Pauses one second between publishing the event and
                                            // showing the detail screen.
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        TakePhotoPresenter.this.view.showUserDetail();
                                    }
                                });
                            }
                        });
                    }

                } else {
                    // Failure
                    Log.d(TAG, "response is failure");
                }
            } else {

                // We are offline.
                Log.d(TAG, "Save user photo: save pic failed null, offline mode");

                // The "-" prefix marks a temporary image id.
                final String fileStoreId = "-" + response.getPersonId();
                // Example: a response personId of "42" gives fileStoreId "-42".
                final String personId = response.getPersonId();

                // The image is saved to the person record and file, and the full data URI is also
                // stored in the offline image table, before the view check. These saves therefore
                // happen even when no view is bound.
                saveImageForPerson(fileStoreId, personId, ((SaveUserPhotoResponse) event).getImageData());
                saveImageForPersonInOfflineMode(fileStoreId, personId, ((SaveUserPhotoResponse) event).getImageData());

                // The field is copied once, so the null check and the later showUserDetail call
                // use the same reference even if onDestroy clears the field in between.
                final TakePhotoView takePhotoView = view;
                if (takePhotoView == null) {
                    return;
                }

                UserSelectedEvent userSelectedEvent = new UserSelectedEvent();
                userSelectedEvent.setSelectedUser(person);
                userSelectedEvent.setDirectedView(UserDetailView.class);
                userSelectedEvent.setUserCanUpdate(userCanUpdate);

                PresenterFactory.INSTANCE.publishEvent(userSelectedEvent);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                takePhotoView.showUserDetail();
            }
        }
    }

    /**
     * Points the person's record at fileStoreId and then writes the image. imageData must be a
     * data URI: the text after the first comma is the base64 payload, so
     * "data:image/jpg;base64,AAAA" gives "AAAA". A string with no comma makes index 1 throw
     * ArrayIndexOutOfBoundsException.
     */
    private void saveImageForPerson(String fileStoreId, String personId, String imageData) {
        Log.d(TAG, "saveImageForPerson");
        PersonDaoController.getInstance().assignPersonImage(personId, fileStoreId);
        String[] photoBase64 = imageData.split(",");
        PhotoUtils photoUtils = new PhotoUtils();
        photoUtils.saveImageDataToFile(fileStoreId, photoBase64[1]);
    }

    private void saveImageForPersonInOfflineMode(String fileStoreId, String personId, String imageData) {
        Log.d(TAG, "saveImageForPerson");
        UserImagesDaoController.getInstance().saveImageForPerson(fileStoreId, personId, imageData);
    }

    public static final int MEDIA_TYPE_IMAGE = 1;

    TakePhotoView view;

    /**
     * Writes two files on external storage: the decoded bytes to Empire/UserImages/<name>.jpg and
     * the raw string bytes to Empire/Images/<name>.
     */
    private void saveImageDataToFile(String fileName, String imageData) {

        Log.d(TAG, "saveImageDataToFile");

        //Saving image to external storage
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

        File mediaStorageDirectory = new File(Environment.getExternalStorageDirectory(), "Empire/Images");

        if (!mediaStorageDirectory.exists()) {
            // mkdirs also creates the Empire parent, which lets the single-level mkdir for
            // UserImages below succeed.
            mediaStorageDirectory.mkdirs();
        }

        File fileName11 = new File(extStorageDirectory + "/Empire/Images/" + fileName);

        OutputStream outStream = null;


        File file2 = new File(Environment.getExternalStorageDirectory(), "Empire/UserImages");

        if (!file2.exists()) {
            file2.mkdir();
        }

        File fileName2 = new File(extStorageDirectory + "/Empire/UserImages/" + fileName + ".jpg");

        try {
            FileOutputStream fos = new FileOutputStream(fileName2.getPath());

            // Decodes the base64 text to bytes; an IOException from this write is logged and the
            // second file is still attempted.
            byte[] decodedString = ImageUtils.getBytesFromString(imageData);

            fos.write(decodedString);
            fos.close();
        } catch (IOException e) {
            Log.e("image", "Exception in image saving", e);
        }


        try {
            outStream = new FileOutputStream(fileName11);
            // Writes the string's own characters, not decoded bytes, so this file holds the base64
            // text.
            outStream.write(imageData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private TakePhotoView.TakePhotoViewActionHandler handler = new TakePhotoView.TakePhotoViewActionHandler() {
        @Override
        public void onDestroy(TakePhotoView view) {
            // Same guard as the other presenters: only clears the field if the destroyed view is
            // the one still bound.
            if (TakePhotoPresenter.this.view == view) {
                TakePhotoPresenter.this.view = null;
            }
        }

        @Override
        public void savePhoto(String personId, String photoBase64) {

            // Builds the data URI that saveImageForPerson later splits on the comma.
            String imageDataString = "data:image/jpg;base64," + photoBase64;

            Log.d(TAG, "photoBase64: " + imageDataString);

            final SaveUserPhotoEvent saveUserPhotoEvent = new SaveUserPhotoEvent();

            AddProfileImageBody addProfileImageBody = new AddProfileImageBody();
            addProfileImageBody.setPersonId(personId);
            addProfileImageBody.setFileStoreType("1");
            addProfileImageBody.setPersonImage(imageDataString);

            saveUserPhotoEvent.setAddProfileImageBody(addProfileImageBody);
            saveUserPhotoEvent.setFromView(TakePhotoView.class);

            ThreadPerTaskExecutor executor = new ThreadPerTaskExecutor();
            // Publishing on a separate thread lets savePhoto return at once; the result comes back
            // later as a SaveUserPhotoResponse in handleEvents.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PresenterFactory.INSTANCE.publishEvent(saveUserPhotoEvent);
                }
            });

        }
    };

    /**
     * Has no body; the presenter works through events and handler callbacks.
     */
    @Override
    public void run() {

    }


}
