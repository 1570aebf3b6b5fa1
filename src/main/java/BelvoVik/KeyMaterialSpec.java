package BelvoVik;

import java.security.spec.KeySpec;

// Holds raw key bytes together with their cipher algorithm.
class KeyMaterialSpec implements KeySpec {
	
	private CipherAlgorithm cipherSpec ;
	private byte[] keyBytes ;
	
	/**
	 * Keeps the caller's array reference, so later changes to that array are visible here.
	 */
	public KeyMaterialSpec(byte[] keyBytes, CipherAlgorithm cipherSpec) {
		this.cipherSpec = cipherSpec ;
		this.keyBytes = keyBytes ;
	}

}
