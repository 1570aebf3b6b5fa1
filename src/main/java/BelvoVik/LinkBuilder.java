/*
 * One method that turns a blob storage key and parameters into a link string.
 */
package BelvoVik;

interface LinkBuilder {
    String buildBlobLink(String storageKey, String[] params) throws DriverException;
}
