/*
 * Document kinds of this package; passport is the only one.
 */
package document

enum class DocumentType { PASSPORT }
