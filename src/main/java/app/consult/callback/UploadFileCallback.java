/*
 * Single-method listener that is handed a ConsultUploadFileEntity once a file upload is reported.
 */
package app.consult.callback;

import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;

public interface UploadFileCallback {

    void onFileUploaded(ConsultUploadFileEntity fileEntity);
}
