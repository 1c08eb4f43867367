// Stand-in for the GL library's uniform type enums (miuix.mgl2.MaterialEnums).
package miuix.mgl2;

public class MaterialEnums {
    public enum UniformValueType {
        BOOL, BOOL2, BOOL3, BOOL4, FLOAT, FLOAT2, FLOAT3, FLOAT4, INT, INT2, INT3, INT4,
        UINT, UINT2, UINT3, UINT4, MAT2, MAT3, MAT4
    }

    public enum UniformBoolType { BOOL, BOOL2, BOOL3, BOOL4 }

    public enum UniformFloatType { FLOAT, FLOAT2, FLOAT3, FLOAT4, MAT2, MAT3, MAT4 }

    public enum UniformIntType { INT, INT2, INT3, INT4 }

    public enum UniformUIntType { UINT, UINT2, UINT3, UINT4 }
}
