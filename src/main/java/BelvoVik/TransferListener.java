/*
 * A callback interface for a streamed HTTP transfer: the call reports the status line, state
 * changes and body chunks to one listener. DcmTest drives DcmReportReader through
 * onResponseHeader, then onStateChanged(1), then onBytes, in that order.
 */
package BelvoVik;

/** Callbacks of a streamed HTTP call; HttpCall uses onResponseHeader, onStateChanged and onBytes. */
interface TransferListener {
    void onStatus(int statusTypeID, String message);
    void onHeaderLine(String headerLine, int index, String column);
    void onServerError(int serverTypeID, String message);
    void onProgress(int progressType, String message);
    void onMetadata(String attach, String origin);
    void onWarning(int warnTypeId, String message, String code);
    void onFlags(String fileName, boolean[] compressedAndEncrypted);
    void onBinary(byte[] data, String fileName, String contentid, String dataID, boolean[] compressedAndEncrypted);
    void onText(String message);
    void onEntry(String category, String from, String icon, String categoryID, String language, boolean encoded);
    void onTick(int progress);
    /** name: reason, index: status code, location: Location header */
    void onResponseHeader(String reason, int status, String location);
    void onStateChanged(int stateId);
    /**
     * offset is where content starts within the body and length is its byte count; DcmTest sends
     * one byte per call with a rising offset.
     */
    void onBytes(int stateId, long offset, int length, byte[] content);
}
