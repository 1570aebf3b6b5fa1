package BelvoVik;

public class BlobLinkBuilder extends FunctionBase implements LinkBuilder {

	@Override
	public String buildBlobLink(String storageKey, String[] params) throws DriverException {
		String toReturn = "";
		// The first param is the access key
		// If we have 5 params, our last is a content type.	
		
		if (params.length < 4) {
			throw new DriverException("missingparameters", 
					"You must provide at least a shared key, account, container, and blob name in order to retrieve a link.");
		}
		
		toReturn = "mscs://" + params[1] + ".blob.core.windows.net/" + params[2] 
			+ "/" + params[3] + "?SharedKey=" + TextUtil.urlEncode(params[0]);
		
		if (params.length > 4) {
			toReturn = toReturn + "&contentType=" + TextUtil.urlEncode(params[4]);
		}
		return toReturn;
	}

}
