/*
 * Encodes and decodes a record made of a header, an optional flag element and a body. Encoding
 * writes the three parts into a temporary buffer and wraps them with this element's tag. Decoding
 * can stop part way and resume: it returns the cursor reached whenever the header or body is still
 * incomplete.
 */
package BelvoVik;

class PayloadCodec extends BerElement {

	HeaderElement headerCoder = new HeaderElement() ;
	BerElement flagCoder = new BerElement() ;
	BodyElement bodyCoder = new BodyElement() ;
	private boolean flagsRead = false ;
	
	public PayloadCodec() {
		super() ;
		// Gives a tag of 48.
		tag = 3 * 16 ;
		flagCoder.setContextTag(1) ;
	}
	
	@Override
	public void encode(EncodeBuffer cos) throws EncodeException {
		// Sequentially encode the subparts, then set the header as normal
		EncodeBuffer tempcos = new EncodeBuffer() ;
		headerCoder.encode(tempcos) ;
		if (flagCoder.isPresent()) flagCoder.encode(tempcos) ;
		bodyCoder.encode(tempcos) ;
		tempcos.wrap(tag) ;
		cos.write(tempcos.toByteArray()) ;
	}
	
	@Override
	protected int decodeContents(byte[] anArray, int offset) {
		int cursor = headerCoder.decode(anArray, offset) ;
		if (!headerCoder.complete) return cursor ;
		// Flag presence is decided once and kept in flagsRead across later resumed calls. The
		// bounds check leaves this undecided when no byte follows the header.
		if (!flagsRead) {
			if (cursor >= anArray.length) return cursor ;
			readFlags(anArray, cursor) ;
		}
		if (flagCoder.isPresent()) cursor = flagCoder.decode(anArray, cursor) ;
		cursor = bodyCoder.decode(anArray, cursor) ;		
		if (!bodyCoder.complete) return cursor ;
		else return finishDecode(anArray, cursor) ;
	}
	
	private void readFlags(byte[] anArray, int offset) {
		// The length is read at the cursor without moving it, and only a value of exactly 1 marks
		// the flag element as present.
		int flagCount = readLength(anArray, offset) ;
		if (flagCount == 1)
			flagCoder.setPresent(true) ;
		else
			flagCoder.setPresent(false) ;
		flagsRead = true ;
	}
	
}
