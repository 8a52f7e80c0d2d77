package com.draberia.webservice;

/**
 * @ClassName ReflectInterface
 * 
 */
public interface ReflectInterface {
    
    /**
     * 修改对象属性值
     * 
     * @param dst
     *            需要修改的对象
     * @param fieldName
     *            属性名
     * @param value
     *            值
     */
    public void modifyFiledValue(Object dst, String fieldName, String value);
}
