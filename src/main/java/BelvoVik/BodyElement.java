package BelvoVik;

/** A primitive body element: an OCTET STRING, the plain element's tag. */
class BodyElement extends BerElement {
}
