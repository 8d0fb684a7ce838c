/*
 * Reports whether an operation has been cancelled, through a single query method.
 */
package unnamed;

public interface Cancelable {
   
    /**
     * 返回当前取消操作是否完成。
     * @return 如果当前操作已取消，则返回true,否则返回false
     */
    public boolean isCancelled();

}
