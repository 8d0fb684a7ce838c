/*
 * Package-private class with only a no-argument constructor and no state.
 */
package unnamed;

class EmptyMarker
{
  EmptyMarker()
  {
    super();
  }
}
