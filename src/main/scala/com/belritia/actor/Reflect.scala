package com.belritia.actor

/**
 * Utility methods for reflection
 */

object Reflect {

  /**
   * Uses reflection to copy method of a case class.
   *
   * @param caseClass Case class to be copied
   * @param newArgs Arguments to construct the new one
   * @tparam T Type of case class
   * @return New instance of case class
   */
  def reflectiveCopy[T <: Product](caseClass: T, newArgs: AnyRef*): T = {
    // Takes the first public method named "copy"; throws NoSuchElementException if the class has
    // none.
    val copyMet = caseClass.getClass.getMethods.toList.find(_.getName == "copy").get
    val args = caseClass.productIterator.map(_.asInstanceOf[AnyRef]).toArray
    // newArgs replace the leading constructor arguments by position. For a 3-field case class with
    // one new arg, only the first field changes and extras beyond the arity are dropped.
    newArgs.copyToArray(args)
    copyMet.invoke(caseClass, args: _*).asInstanceOf[T]
  }

  /**
   * Updates one object based on another by copying the values of the
   * fields that update has getters for to caseClass. Requires that S
   * is a case class.
   *
   * Implementation uses reflection, do not use in tight loops.
   *
   * @param caseClass Object to update
   * @param update Object that contains updates
   * @tparam T Template type of update object
   * @tparam S Template type of object to update
   * @return New object of type S
   */
  def update[T, S <: T](caseClass: S, update: T): S = {
    val updCls = update.getClass
    val fieldVals = (caseClass.getClass.getDeclaredFields map { field =>
      field.setAccessible(true) // circumvent private restriction
      // A null getter means update lacks this field, so the current value from caseClass is kept.
      val getter = try updCls.getMethod(field.getName) catch { case _: NoSuchMethodException => null }
      if (Option(getter).isDefined) {
        getter.invoke(update)
      } else {
        field.get(caseClass)
      }
    })

    val copyMet = caseClass.getClass.getMethods.toList.find(_.getName == "copy").get
    copyMet.invoke(caseClass, fieldVals: _*).asInstanceOf[S]
  }
}
