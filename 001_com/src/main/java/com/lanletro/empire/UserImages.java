package com.lanletro.empire;

/**
 * A person's photo waiting for upload; Flag false until sent.
 */
public class UserImages {
    private Long id;
    private String PersonId;
    private String ImageData;
    private String ImageFileStoreId;
    private Boolean Flag;

    public UserImages() {
    }

    public UserImages(Long id) {
        this.id = id;
    }

    public UserImages(Long id, String PersonId, String ImageData, String ImageFileStoreId, Boolean Flag) {
        this.id = id;
        this.PersonId = PersonId;
        this.ImageData = ImageData;
        this.ImageFileStoreId = ImageFileStoreId;
        this.Flag = Flag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

    public String getImageData() {
        return ImageData;
    }

    public void setImageData(String ImageData) {
        this.ImageData = ImageData;
    }

    public String getImageFileStoreId() {
        return ImageFileStoreId;
    }

    public void setImageFileStoreId(String ImageFileStoreId) {
        this.ImageFileStoreId = ImageFileStoreId;
    }

    public Boolean getFlag() {
        return Flag;
    }

    public void setFlag(Boolean Flag) {
        this.Flag = Flag;
    }

}
