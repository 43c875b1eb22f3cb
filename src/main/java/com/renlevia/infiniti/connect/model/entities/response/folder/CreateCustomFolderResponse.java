package com.renlevia.infiniti.connect.model.entities.response.folder;

/**
 * Answer to a create custom folder request.
 */
public class CreateCustomFolderResponse {
    private String folderId;
    private String folderName;

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }
}
