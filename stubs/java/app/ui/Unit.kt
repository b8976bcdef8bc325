// Stands in for kotlin.Unit under the app.ui name the code uses (Unit.INSTANCE).
package app.ui

object Unit
