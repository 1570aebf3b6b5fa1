/*
 * An empty abstract base class that declares no members.
 */
package BelvoVik;

abstract class FunctionBase {
}
