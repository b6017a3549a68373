/*
 * Holds one request entry for RequestAdapter: an image resource id, a display name, a count, a
 * request type and a document type.
 */
package com.jaldeto.oess.Main.Main;

public class RequestObject {
    int ImageResourceId;
    String RequestName;
    /**
     * A RequestNumber of 0 hides the count badge in RequestAdapter.
     */
    int RequestNumber = 0;
    int RequestType = 0;

    int documentType= 0; // 1 for new request , 2 for my request


    /**
     * This shorter form leaves RequestType and documentType at 0, so RequestAdapter shows the
     * entry but ignores taps on it.
     */
    public RequestObject(int imageResourceId, String requestName, int RequestNumber)
    {
        super();
        ImageResourceId = imageResourceId;
        RequestName= requestName;
        this.RequestNumber = RequestNumber;


    }
    /**
     * Use this form for tappable entries: documentType 1 or 2 picks the screen, and RequestType is
     * passed on to it.
     */
    public RequestObject(int imageResourceId, String requestName, int RequestNumber, int RequestType, int documentType)
    {
        super();
        ImageResourceId = imageResourceId;
        RequestName= requestName;
        this.RequestNumber = RequestNumber;
        this.RequestType = RequestType;
        this.documentType = documentType;

    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public int getRequestType() {
        return RequestType;
    }

    public void setRequestType(int requestType) {
        RequestType = requestType;
    }

    public int getRequestNumber() {
        return RequestNumber;
    }

    public void setRequestNumber(int requestNumber) {
        RequestNumber = requestNumber;
    }

    public int getImageResourceId() {
        return ImageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        ImageResourceId = imageResourceId;
    }

    public String getRequestName() {
        return RequestName;
    }

    public void setRequestName(String requestName) {
        RequestName = requestName;
    }
}
